/*
 * Gets an image from the FotoCamera screen or a gallery pick, shrinks it and sizes it for a new
 * project element. Both sources end as a file at Global.Draw_Image_NomeFile, which onCreate clears
 * first. onResume loads that file, shrinks it to at most 800 px on its longer side, saves it back,
 * shows it and reveals the OK bar, and it records the pixel size in dimXImage and dimYImage. The
 * lock buttons and OK use that pixel size to derive one typed size from the other. OK passes the
 * file, both sizes and the pixel size to Prj.VectEleComp_NewEle_Image, then closes.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;


public class Draw_Image extends Activity {
	
    /**
     * Request code sent with the chooser and matched in onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Pixel size of the current image after any shrink; it stays 0 until onResume decodes a file,
     * and cmd_Lock_Click stops early on 0.
     */
    private int dimXImage = 0;
    private int dimYImage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       	// Window features must be requested before setContentView, so this comes first.
       	if (Global.opt_FullScreen) {
       	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
       	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
       	    		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
       	} 
        
        // Path shared with FotoCamera, whose OK copies its photo here; deleting any leftover means
        // onResume shows nothing until a new image arrives.
        Global.Draw_Image_NomeFile = Global.main_dirTempSD+"MD-image.jpg";
      	if (Proc_file.exist(Global.Draw_Image_NomeFile)) Proc_file.delete(Global.Draw_Image_NomeFile); 
        
        setContentView(R.layout.draw_image);
    	
        // The OK bar stays hidden until onResume finds an image.
        findViewById(R.id.LinearLayout_Ok).setVisibility(View.GONE);
        
        ((TextView)findViewById(R.id.Lbl_um)).setText(Global.um_des[Global.opt_um_att]);
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();  
    	
    	// onResume also runs after FotoCamera finishes and after onActivityResult, so a newly
    	// written file is picked up here.
    	if (Proc_file.exist(Global.Draw_Image_NomeFile)){
    		
    	    findViewById(R.id.LinearLayout_Ok).setVisibility(View.VISIBLE);
    		
    		Bitmap bitmap = BitmapFactory.decodeFile(Global.Draw_Image_NomeFile);
    		// A file that is no image is taken as no choice: the OK bar stays hidden.
    		if (bitmap==null) {findViewById(R.id.LinearLayout_Ok).setVisibility(View.GONE); return;}
		    dimXImage = bitmap.getWidth(); 
		    dimYImage = bitmap.getHeight(); 
		    // Scale down so the longer side is at most 800 px and overwrite the file
    	    if (dimXImage>800 || dimYImage>800){
        	    // Example: 1600x1200 gives 800x600; 1000x3000 gives (int)(800*1000/3000) = 266 by
        	    // 800.
        	    int lato =800;
	    		int dimX = dimXImage;
	    		int dimY = dimYImage;
	           			
	    		if (dimXImage>dimYImage) {
	    			dimX = lato; 
	    			dimY = (int)(dimX*((float)dimYImage/(float)dimXImage));
	    		}
	    		else {
	    			dimY = lato;
	    			dimX = (int)(dimY*((float)dimXImage/(float)dimYImage));
	    		}
	           			
	    		bitmap = Bitmap.createScaledBitmap (bitmap, dimX, dimY, false);
			    // Re-read so the ratio used by the lock buttons and the size passed on OK match
			    // the saved file.
			    dimXImage = bitmap.getWidth(); 
			    dimYImage = bitmap.getHeight(); 
			    Proc_file.delete(Global.Draw_Image_NomeFile);
				// A failed save is ignored; the scaled bitmap is still the one shown.
				try {	OutputStream fOut = new FileOutputStream(new File(Global.Draw_Image_NomeFile));
				        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut); 
				        fOut.close(); } 
				catch (Throwable t) {}    
    	    }
    		
    		
	        ImageView imageViewFoto = (ImageView)findViewById(R.id.imageViewFoto);  
	        imageViewFoto.setBackgroundColor(Color.WHITE);
	        imageViewFoto.setImageBitmap(bitmap);
	      	imageViewFoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	      	
    	}
    	
    }
    
   
    /**
     * Not started for a result: FotoCamera writes the shared file itself, and onResume reads it on
     * return.
     */
    public void cmd_ScattaFoto_Click(View view) {
        Intent intent = new Intent(Draw_Image.this, FotoCamera.class);
        startActivity(intent);
    }

    public void cmd_Gallery_Click(View view) {
    	
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);  

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
     // A cancelled pick leaves everything as it was.
     if (resultCode == RESULT_OK) {
	    
	      try{
	
	    	  if (requestCode == SELECT_PICTURE) {
	    		  
	              // Any exception, such as a null result Intent, is swallowed and leaves the file
	              // untouched, so onResume keeps its previous state.
	              Uri selectedImageUri = data.getData();
	              String selectedImagePath = getPath(selectedImageUri);  
			      Proc_file.copy(selectedImagePath, Global.Draw_Image_NomeFile); 
	              
	    	  }
	       }
	       catch (Throwable t) {}
      }
	  
    }

    /**
     * Turns a content Uri into a file path through the MediaStore DATA column of the first row; it
     * returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
    	if (cursor==null) return null;  
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    
    /**
     * The three radio buttons act as one group: each one that is not the clicked view is
     * unchecked.
     */
    public void cmd_Lock_Click (View view){
    	
    	if (findViewById(R.id.Chk_lockX)!=view) ((RadioButton)findViewById(R.id.Chk_lockX)).setChecked(false);  
    	if (findViewById(R.id.Chk_lockY)!=view) ((RadioButton)findViewById(R.id.Chk_lockY)).setChecked(false);  
    	if (findViewById(R.id.Chk_lockNO)!=view) ((RadioButton)findViewById(R.id.Chk_lockNO)).setChecked(false);  

        if (dimXImage==0 || dimYImage==0) return;

        // Both fields are shown again before the checked lock hides the derived one.
        findViewById(R.id.Txt_dimX).setVisibility(View.VISIBLE); 
        findViewById(R.id.Txt_dimY).setVisibility(View.VISIBLE); 
      
    	if (!findViewById(R.id.Chk_lockNO).isPressed()) {
    	     	    			
   			float dimX, dimY;
   			// A size not typed yet leaves both fields as they are.
   			try {
   				dimX = Global.um_umatt_to_mm(Float.parseFloat(((EditText)findViewById(R.id.Txt_dimX)).getText().toString().trim()));
   				dimY = Global.um_umatt_to_mm(Float.parseFloat(((EditText)findViewById(R.id.Txt_dimY)).getText().toString().trim()));
   			} catch (NumberFormatException e) {return;}
   			
    		if (((RadioButton)findViewById(R.id.Chk_lockY)).isChecked()) {
    			// Y follows X at the image ratio: with an 800x600 image and X = 200, Y becomes
    			// 150.
    			dimY = (dimYImage*dimX)/dimXImage;
    	        findViewById(R.id.Txt_dimY).setVisibility(View.INVISIBLE);
    		}
    		if (((RadioButton)findViewById(R.id.Chk_lockX)).isChecked()) {
    			dimX = (dimXImage*dimY)/dimYImage;
    	        findViewById(R.id.Txt_dimX).setVisibility(View.INVISIBLE);
    		}
    	 	   
    		((TextView)findViewById(R.id.Txt_dimX)).setText(Global.um_umatt_toString(dimX, false));
    		((TextView)findViewById(R.id.Txt_dimY)).setText(Global.um_umatt_toString(dimY, false));
    	}
    	
    }
   
    /**
     * Reads both sizes and applies the checked lock again, so the sizes handed on keep the image
     * ratio even if a field was edited after the lock was set.
     */
    public void cmd_Ok_Click(View viewSender) {
    	
    	float dimX, dimY;
    	// An empty or wrong size is refused and the screen stays open.
    	try {
    		dimX = Global.um_umatt_to_mm(Float.parseFloat(((EditText)findViewById(R.id.Txt_dimX)).getText().toString().trim()));
    		dimY = Global.um_umatt_to_mm(Float.parseFloat(((EditText)findViewById(R.id.Txt_dimY)).getText().toString().trim()));
    	} catch (NumberFormatException e) {
    		Toast.makeText(this, R.string.msg_DatiIncompleti, Toast.LENGTH_SHORT).show();
    		return;
    	}
  	
    	if (!findViewById(R.id.Chk_lockNO).isPressed()) {
    		if (((RadioButton)findViewById(R.id.Chk_lockY)).isChecked()) dimY = (dimYImage*dimX)/dimXImage;
    		if (((RadioButton)findViewById(R.id.Chk_lockX)).isChecked()) dimX = (dimXImage*dimY)/dimYImage;
    	}
    
    	
    	// The pixel size goes along with the sizes, and finish returns to the calling screen.
    	Prj.VectEleComp_NewEle_Image(Global.Draw_Image_NomeFile, dimX, dimY, dimXImage, dimYImage); 
       	finish();
    }

    public void cmd_Close_Click(View viewSender) {
    	finish();
    }
     
       
}
