/*
 * Shows a live camera preview, takes JPEG photos into a temporary file and shows each one. OK
 * copies that photo to Global.Draw_Image_NomeFile, where Draw_Image's onResume picks it up. Close
 * deletes it instead. The surface callbacks drive the camera: surfaceCreated opens it, and
 * surfaceChanged configures it and starts the preview through startCamera. surfaceDestroyed stops
 * and releases it. mPreviewRunning records whether a preview has to be stopped before it is set up
 * again.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;


public class FotoCamera extends Activity implements SurfaceHolder.Callback {
	
    /**
     * The path is built when the activity object is created, from Global.main_dirTempSD as it is
     * at that moment.
     */
    private String NomeFileFotoTemp = Global.main_dirTempSD+"MD-foto.jpg";

	
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set in surfaceCreated; every other camera call depends on that having happened first.
     */
    private Camera mCamera;
    private boolean mPreviewRunning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
       	if (Global.opt_FullScreen) {
       	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
       	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
       	    		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
       	} 
        
        setContentView(R.layout.fotocamera);
        
        findViewById(R.id.LinearLayout_Ok).setVisibility(View.GONE);
        
    	mSurfaceView = (SurfaceView)findViewById(R.id.camera_surface);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Clears a photo left from an earlier visit, so OK copies only a shot taken on this
        // screen.
        if (Proc_file.exist(NomeFileFotoTemp)) Proc_file.delete(NomeFileFotoTemp);
      
    }

    
    @Override
    public void onResume() { 
    	super.onResume();  
    	
    	
    }
    
   /**
    * Called after surfaceCreated and on every size change; a running preview is stopped before the
    * parameters change.
    */
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(mPreviewRunning){
            mCamera.stopPreview();
        }
        try {
        	startCamera(holder,width,height);
		} catch (IOException e) {
        	Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
            e.printStackTrace();
		}
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        mCamera = Camera.open();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
        mPreviewRunning = false;
        mCamera.release();
    }
    
    private void startCamera(SurfaceHolder sh, int width, int height) throws IOException
    {
    	Camera.Parameters parCamera = mCamera.getParameters();
    	// The preview takes the surface's size; if the camera rejects any parameter, the exception
    	// is caught around setParameters.
    	parCamera.setPreviewSize(width, height);
        
        
        // Pick a picture width between 800 and 1200, stopping at exactly 800; otherwise the last supported size
        List<Camera.Size> listRisoluzioni = parCamera.getSupportedPictureSizes();
    	// The last listed size is the fallback. A width from 800 to 1200 replaces it, and a later
    	// one in that range wins unless exactly 800 stops the loop. Example: widths 1600, 1024,
    	// 800, 640 give 800; widths 2048, 1280, 1024, 960 give 960.
    	int picture_width = listRisoluzioni.get(listRisoluzioni.size()-1).width;
    	int picture_height = listRisoluzioni.get(listRisoluzioni.size()-1).height;
        for (Camera.Size risoluzione : listRisoluzioni) {
        	if (risoluzione.width>=800 && risoluzione.width<=1200){
        		picture_width = risoluzione.width;
        		picture_height = risoluzione.height;
        		if (risoluzione.width==800) break;
        	}
        }       
      	parCamera.setPictureSize(picture_width, picture_height); 
    	parCamera.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

    	
        // JPEG quality 50, the same quality Draw_Image uses when it rewrites a shrunk image.
        parCamera.setJpegQuality(50);
    	
    	
        try{
        	mCamera.setParameters(parCamera);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
            e.printStackTrace();
        }
        
        
    	// The surface is half the photo area's width, with its height following the picture ratio:
    	// an area 960 wide and a 1024x768 picture give 480x360.
    	int dimXdispo  = findViewById(R.id.LinearLayoutFoto).getWidth()/2;  
    	int dimYdispo  = (int)(dimXdispo*((float)picture_height/(float)picture_width));

    	try{
    	   sh.setFixedSize(dimXdispo, dimYdispo);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
            e.printStackTrace();
        }
        
     	try{
            mCamera.setPreviewDisplay(sh);
            mCamera.startPreview();
            mPreviewRunning = true;
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
            e.printStackTrace();
        }
        
    	
    } 

    public void cmd_ScattaFoto_Click(View view) {
    	
 		// Only a JPEG callback is given; the shutter and raw callbacks are null.
 		mCamera.takePicture(null, null, jpegCallback);
    	
    }
    	
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
  	
  	   	public void onPictureTaken(byte[] data, Camera camera) { 
	
    	    findViewById(R.id.LinearLayout_Ok).setVisibility(View.VISIBLE);
    	    
  	   		// The preview stops after a picture is taken, so it is restarted here to allow another
  	   		// shot.
  	   		mCamera.startPreview();

	
  	   		try{
  	   			
 	    		// Each shot overwrites the same temporary file, so only the last one is kept.
 	    		FileOutputStream outStream = new FileOutputStream(NomeFileFotoTemp);
	    		outStream.write(data);
	            outStream.close();
	    	}
  	   		catch (FileNotFoundException e){
  	    		Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
  	    		e.printStackTrace();
  	   		}
  	   		catch (IOException e){
  	    		Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();  
  	    		e.printStackTrace();
  	   		}

  	        ((ImageView)findViewById(R.id.imageViewFoto)).setImageBitmap(BitmapFactory.decodeFile(NomeFileFotoTemp));
  	      	((ImageView)findViewById(R.id.imageViewFoto)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
  	        
  	   		
  	   		
    	}
     };
    
     	  	  
     public void cmd_Ok_Click(View view) {
     	
            // Copies only when a photo exists; with none, the shared file stays as it was and
            // Draw_Image shows its previous state.
            if (Proc_file.exist(NomeFileFotoTemp)){
                Proc_file.copy(NomeFileFotoTemp , Global.Draw_Image_NomeFile);  
                Proc_file.delete(NomeFileFotoTemp);
            }
            
         	finish();
     }


     public void cmd_Close_Click(View view) {
            // Discards the photo; the file that Draw_Image reads is not touched.
            if (Proc_file.exist(NomeFileFotoTemp)) Proc_file.delete(NomeFileFotoTemp);
            finish();
     	
     }

     
 
}
