package com.rendatix.android.masterdesign;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.View;

public class DrawView extends View implements View.OnTouchListener,View.OnLongClickListener {

	/**
	 * This is static, so every DrawView shares the same view mode. Values other than 0 and 1 draw
	 * no element.
	 */
	public static int Vista_Attuale=0;	// 0=pianta, 1=prospetto
	Point pointSelect=new Point();
	Paint paintElementi=new Paint();
	Paint paintElementiOmbra=new Paint();
	Paint paintCursor=new Paint();
	Paint paintCursorLine=new Paint();
	Paint paintCursorTesto=new Paint();
	Paint paintSelect=new Paint();
	Paint paintTools=new Paint();
	Paint paintToolsTesto=new Paint();
	final Bitmap img_rotazione_piu=BitmapFactory.decodeResource(getResources(), R.drawable.skin_rotazione_piu);
	final Bitmap img_rotazione_meno=BitmapFactory.decodeResource(getResources(), R.drawable.skin_rotazione_meno);
	final Bitmap img_dimx_piu=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_piu);
	final Bitmap img_dimx_meno=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_meno);
	final Bitmap img_dimy_piu=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimy_piu);
	final Bitmap img_dimy_meno=BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimy_meno);
	final Bitmap img_ok=BitmapFactory.decodeResource(getResources(), R.drawable.skin_ok);
	final Bitmap img_cancel=BitmapFactory.decodeResource(getResources(), R.drawable.skin_cancel);
	final Bitmap img_var_par_lato_0=BitmapFactory.decodeResource(getResources(), R.drawable.skin_var_par_lato_0);
	final Bitmap img_var_par_lato_1=BitmapFactory.decodeResource(getResources(), R.drawable.skin_var_par_lato_1);
	final Bitmap img_snap_0=BitmapFactory.decodeResource(getResources(), R.drawable.skin_snap_0);
	final Bitmap img_snap_1=BitmapFactory.decodeResource(getResources(), R.drawable.skin_snap_1);
	/**
	 * 40 dp, taken from the horizontal dpi. At 320 dpi this gives 80 px.
	 */
	public int img_icons_dimx=(int)(40f*Global.metrics.xdpi/160f);	// 40dp
	public boolean touch_reDimX_attivo=true;
	public boolean touch_reDimY_attivo=true;
	public boolean touch_reDimZ_attivo=true;
	public boolean touch_rotate_attivo=true;
	public boolean touch_ok_attivo=true;
	public boolean touch_cancel_attivo=true;
	public boolean touch_var_Par_Lato_attivo=true;
	public boolean ModalitaTouch_InProgress;
	public int getDimY;

    	/**
    	 * Draws the element being inserted at pointSelect while a touch is in progress, then
    	 * always draws the toolbar. Prj.VectEleComp_ins and its Varianti are read even when no
    	 * touch is active, so they must not be null.
    	 */
    	private void onDraw_VectEleComp_ins_Posizionamento(Canvas canvas) {
    		Matrix matrix=new Matrix();
    		RectF rect;
    		PointCart pointV2C, pointV3C, pointV4C;
    		PointPol pointV2P, pointV3P, pointV4P;
        	float ins_pixelDimX, VectEleComp_Rotazione=0;
        	float VectEleComp_Box_PosX_Rel_pixel=0, VectEleComp_Box_PosYZ_Rel_pixel=0;
        	float scala;

        	ins_pixelDimX=Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.DimNominaleX);
        	// Pixels per millimetre of the nominal width. For example, 1000 mm drawn as 250 px
        	// gives 0.25. It divides the mirror shift so that the later zoom does not scale that
        	// shift twice.
        	scala=ins_pixelDimX/Prj.VectEleComp_ins.DimNominaleX;

	  	    if (ModalitaTouch_InProgress) {
	            if (Vista_Attuale==0) { 	// Pianta
	            	VectEleComp_Box_PosX_Rel_pixel = -Prj.VectEleComp_ins.Box.PosX_Rel;
					VectEleComp_Box_PosYZ_Rel_pixel = -Prj.VectEleComp_ins.Box.PosZ_Rel;
					VectEleComp_Box_PosX_Rel_pixel=Wall.conv_mm_to_px_X(0,VectEleComp_Box_PosX_Rel_pixel);
					VectEleComp_Box_PosYZ_Rel_pixel=Wall.conv_mm_to_px_Y(0,VectEleComp_Box_PosYZ_Rel_pixel);
					VectEleComp_Rotazione=Prj.VectEleComp_ins.Rotazione;
            		// Walls are numbered from 1. Zero or an index past Pareti_NTot means no wall,
            		// and no wall angle is added.
            		if (Prj.VectEleComp_ins.Parete>0 && Prj.VectEleComp_ins.Parete<=Wall.Pareti_NTot)
            			VectEleComp_Rotazione=VectEleComp_Rotazione+Wall.Pareti(Prj.VectEleComp_ins.Parete).AngoloAsseX;
	            	// mirror (Specchia immagine applicando una matrice speculare con coordinata x negativa di scala)
			        boolean ParLato = Prj.VectEleComp_ins.Varianti.contains("PAR_Lato=1");
				        if (ParLato) {
				            if (Prj.VectEleComp_ins.Bitmap_Immagine_PN!=null) {
				            	// After a horizontal flip the image lies at negative x. Shifting
				            	// by its width brings it back, so the zoom and the origin move
				            	// still work from the top-left corner.
				            	matrix.postScale(-1, 1);
				            	matrix.postTranslate(Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_PN.getWidth())/scala,0);
				            }
				        }
				    // ZOOM
				   	matrix.postScale(Global.opt_Immagini_inSampleSize*4*scala*(float)Prj.VectEleComp_ins.Box.DimX/Prj.VectEleComp_ins.DimNominaleX , Global.opt_Immagini_inSampleSize*4*scala*(float)Prj.VectEleComp_ins.Box.DimZ/Prj.VectEleComp_ins.DimNominaleZ);
	            }
	            if (Vista_Attuale==1) {	// Prospetto Frontale
				    float Prospetto_E=1;
					if (Prj.VectEleComp_ins.Rotazione!=0) {
			   			canvas.save();

			   			pointV2P=Wall.CoordCartAPol(Prj.VectEleComp_ins.Box.DimX,0);
		   				pointV2P.angolo+=Prj.VectEleComp_ins.Rotazione;
		   				pointV2C=Wall.CoordPolACart(pointV2P.lunghezza,pointV2P.angolo);
				   		
		   				pointV3P=Wall.CoordCartAPol(Prj.VectEleComp_ins.Box.DimX,Prj.VectEleComp_ins.Box.DimZ);
				   		pointV3P.angolo+=Prj.VectEleComp_ins.Rotazione;
				   		pointV3C=Wall.CoordPolACart(pointV3P.lunghezza,pointV3P.angolo);

				   		pointV4P=Wall.CoordCartAPol(0,Prj.VectEleComp_ins.Box.DimZ);
				   		pointV4P.angolo+=Prj.VectEleComp_ins.Rotazione;
				   		pointV4C=Wall.CoordPolACart(pointV4P.lunghezza,pointV4P.angolo);
						// Projected width of the front edge over its real width, which is |cos| of
						// the rotation with the usual polar conversion. For example, 60 degrees
						// gives 0.5, and the X zoom of the front image is multiplied by this
						// value.
						Prospetto_E = Math.abs(pointV4C.x-pointV3C.x)/Prj.VectEleComp_ins.Box.DimX;

				   		// visualizzo l'ombra del box rotato
						rect = new RectF();
						// Four shadow bands between the projected x of each corner, each as tall
						// as the box DimY.
						rect.top = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY;// Y
						rect.bottom = rect.top+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;	// X
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV2C.x);
						canvas.drawRect(rect, paintElementiOmbra); // alto obliquo
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV2C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV3C.x);
						canvas.drawRect(rect, paintElementiOmbra); // destro
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV3C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV4C.x);
						canvas.drawRect(rect, paintElementiOmbra); // basso
						rect.left = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX+Wall.conv_mm_to_px_X(0,pointV4C.x);
						rect.right = Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
						canvas.drawRect(rect, paintElementiOmbra); // sinistro obliquo
						// trasla assi al punto più a sinistra del prism rotato
						float traslaRotazione;
						// Rotated corners can have negative x. Shifting to the leftmost of V3 and
						// V4 puts the rotated prism's left edge at the origin. This shift lasts
						// until the outer restore.
						if (pointV4C.x<pointV3C.x) 
							traslaRotazione=Wall.conv_mm_to_px_X(0, pointV4C.x);
						else
							traslaRotazione=Wall.conv_mm_to_px_X(0, pointV3C.x);
						canvas.translate(traslaRotazione,0);
			   		}
            		VectEleComp_Box_PosX_Rel_pixel=-Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.PosX_Rel);
            		VectEleComp_Box_PosYZ_Rel_pixel=-Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.PosY_Rel);
				    // Must run before the flip below, which reads the scale this call sets. The
				    // shadow rectangles above use the pixel positions left by an earlier call.
				    Prj.VectEleComp_Calc_posPixel_da_posXY(Prj.VectEleComp_ins);
				    if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
			   			// The front image is flipped vertically, then shifted by its height so it
			   			// stays at positive y. The text at 228 is flipped back the same way to
			   			// read upright.
			   			matrix.postScale(1, -1);
			   			matrix.postTranslate(0,Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_FR.getHeight())/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
					    // mirror (Specchia immagine applicando una matrice speculare con coordinata x negativa di scala)
					  	boolean ParLato = Prj.VectEleComp_ins.Varianti.contains("PAR_Lato=1");
					  	if (ParLato) {
						    if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
					  			matrix.postScale(-1, 1);
					  			matrix.postTranslate(Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Bitmap_Immagine_PN.getWidth())/scala,0);
						    }
					    }
					    // ZOOM
			            matrix.postScale(Global.opt_Immagini_inSampleSize*4*scala*(float)Prj.VectEleComp_ins.Box.DimX/Prj.VectEleComp_ins.DimNominaleX * Prospetto_E , Global.opt_Immagini_inSampleSize*4*scala*(float)Prj.VectEleComp_ins.Box.DimY/Prj.VectEleComp_ins.DimNominaleY);
				    }
	            }
   				matrix.postTranslate(-VectEleComp_Box_PosX_Rel_pixel,-VectEleComp_Box_PosYZ_Rel_pixel);	// porta l'origine dell'elemento al punto di coordinate nulle del grafico in ZX
	            // The bitmap turns 0.1 degree more than the corner markers below, which use the
	            // plain rotation. Matrix steps run in order: mirror, zoom, move the box origin to
	            // zero, rotate, then move to the cursor.
	            matrix.postRotate(.1f+VectEleComp_Rotazione);
			   	matrix.postTranslate(pointSelect.x,pointSelect.y);
	            if (Vista_Attuale==0) {
	            	if (Prj.VectEleComp_ins.Bitmap_Immagine_PN!=null) {
	            		canvas.drawBitmap(Prj.VectEleComp_ins.Bitmap_Immagine_PN, matrix, paintElementi);
	            	} else
	            		onDraw_VectEleComp_NoPNG_Pianta(canvas,Prj.VectEleComp_ins);
	        	} else if (Vista_Attuale==1) {
	        		if (Prj.VectEleComp_ins.Bitmap_Immagine_FR!=null) {
		            	canvas.drawBitmap(Prj.VectEleComp_ins.Bitmap_Immagine_FR, matrix, paintElementi);
	            	} else
	            		onDraw_VectEleComp_NoPNG_Frontale(canvas,Prj.VectEleComp_ins);
	        	}
	            
		   		canvas.save();
			   	canvas.translate(pointSelect.x,pointSelect.y);
	            canvas.rotate(VectEleComp_Rotazione);
   				canvas.translate(-VectEleComp_Box_PosX_Rel_pixel,-VectEleComp_Box_PosYZ_Rel_pixel);

	            rect = new RectF();
				// Markers are red while snap is on and green otherwise. They are 6 px squares on
				// the box corners.
				if (MD_main.snapOnElement)
					paintSelect.setColor(Color.RED);
				else
					paintSelect.setColor(Color.GREEN);
				rect.left = -3f; rect.top = -3f; rect.right=3f; rect.bottom=3f; 
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -3f+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.top = -3f; rect.right=3f+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.bottom=3f; 
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -3f+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); rect.right=3f+Wall.conv_mm_to_px_X(0,Prj.VectEleComp_ins.Box.DimX); 
	            if (Vista_Attuale==0) {	// Pianta
	            	rect.top = -3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ); rect.bottom=2f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ);
	            } else if (Vista_Attuale==1) { // Frontale
	            	rect.top = -3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY); rect.bottom=2f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
	            }
	            canvas.drawRect(rect, paintSelect);
	            rect.left = -3f; 
	            if (Vista_Attuale==0) {	// Pianta
	            	rect.top = -3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ); rect.bottom=3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimZ);
	            } else if (Vista_Attuale==1) { // Frontale
	            	rect.top = -3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY); rect.bottom=3f+Wall.conv_mm_to_px_Y(0,Prj.VectEleComp_ins.Box.DimY);
	            }
	            rect.right=3f; 
	            canvas.drawRect(rect, paintSelect);
	            canvas.restore();
	            // This restore closes the save made before the rotated-box shadow, so this
	            // condition must stay the same as that one (rotation not zero, front view). The
	            // save/restore just above it is nested inside and must be restored first.
	            if (Prj.VectEleComp_ins.Rotazione!=0 && Vista_Attuale==1) {
	            	canvas.restore();
	            }

	            // Visualizzo le coordinate dell'origine del box dell'elemento
	            if (Vista_Attuale==0) { // Pianta
	            	// Recomputes Origine from the cursor pixel so that the labels below show the
	            	// current position.
	            	Prj.VectEleComp_Calc_posXZ_da_posPixel(Prj.VectEleComp_ins,pointSelect);
	            } else if (Vista_Attuale==1) { // Frontale
	            	Prj.VectEleComp_Calc_posXY_da_posPixel(Prj.VectEleComp_ins,pointSelect);
	            }

	            String origxy = String.valueOf(Math.round(Prj.VectEleComp_ins.OrigineX));
	           	origxy=origxy+","+String.valueOf(Math.round(Prj.VectEleComp_ins.OrigineY));
	           	origxy=origxy+","+String.valueOf(Math.round(Prj.VectEleComp_ins.OrigineZ));

				if (Vista_Attuale==0) {
			            canvas.save();
				    canvas.translate(pointSelect.x,pointSelect.y);

				    // Uses the same wall range test as the element rotation, so the cursor axes
				    // line up with the wall.
				    if (Prj.VectEleComp_ins.Parete>0 && Prj.VectEleComp_ins.Parete<=Wall.Pareti_NTot)
						canvas.rotate(Wall.Pareti(Prj.VectEleComp_ins.Parete).AngoloAsseX);
					canvas.drawCircle(0,0,6, paintCursor);
	            	paintCursorLine.setColor(Color.RED);
	            	canvas.drawLine(-20,0,20,0,paintCursorLine);
	            	paintCursorLine.setColor(Color.BLUE);
	            	canvas.drawLine(0,-20,0,20,paintCursorLine);
	            	paintCursorTesto.setTextAlign(Align.LEFT);
	            	paintCursorTesto.setColor(Color.RED);	// X
	            	canvas.drawText("X="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineX),false),4,-4,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.BLUE);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	canvas.drawText("Z="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineZ),false),-4,14,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.rgb(0,147,0));
	            	canvas.drawText("Y="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineY),false),-4,-4,paintCursorTesto);
	            	canvas.restore();
				} else if (Vista_Attuale==1) {
			            canvas.save();
				    canvas.translate(pointSelect.x,pointSelect.y);
	           		canvas.drawCircle(0, 0, 6, paintCursor);
	            	paintCursorLine.setColor(Color.RED);
	            	canvas.drawLine(-20,0,20,0,paintCursorLine);
	            	paintCursorLine.setColor(Color.rgb(0,147,0));
	            	canvas.drawLine(0,-20,0,20,paintCursorLine);
	           		// Flips y so the labels are upright. Their offsets are given in the flipped
	           		// space.
	           		canvas.scale(1,-1);
	            	paintCursorTesto.setTextAlign(Align.LEFT);
	            	paintCursorTesto.setColor(Color.RED);
	            	canvas.drawText("X="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineX),false),4,14,paintCursorTesto);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	paintCursorTesto.setColor(Color.rgb(0,147,0));
	            	canvas.drawText("Y="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineY),false),-4,-4,paintCursorTesto);
	            	paintCursorTesto.setColor(Color.BLUE);
	            	paintCursorTesto.setTextAlign(Align.RIGHT);
	            	canvas.drawText("Z="+Global.um_umatt_toString(Math.round(Prj.VectEleComp_ins.OrigineZ),false),-4,14,paintCursorTesto);
		            canvas.restore();
				}
	        }
	        // The toolbar is drawn between Frontale_End and Frontale_Start, so it uses the view's
	        // own coordinates, not the front-view ones.
	        if (Vista_Attuale==1) onDraw_Frontale_End(canvas);
	        
	        ///////////////////////////////////////////////////
	    ///////// TOOLS DISEGNATI SUGLI "SKIN" //////////////
	        
	        canvas.save();
	        // The toolbar is a strip one icon high along the bottom edge. Slot n spans n to n+1
	        // icon widths, slot 9 is left empty, and snap is in slot 10.
	        canvas.translate(0,this.getDimY-img_icons_dimx);
	        if (touch_rotate_attivo) {
		        canvas.drawBitmap(img_rotazione_piu, null, new RectF(0,0,img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawBitmap(img_rotazione_meno, null, new RectF(img_icons_dimx*1,0,img_icons_dimx*1+img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawText(String.valueOf(Math.round(Prj.VectEleComp_ins.Rotazione))+"°", img_icons_dimx*1, 10, paintToolsTesto);
	        }
	        if (touch_reDimX_attivo) {
		        canvas.drawBitmap(img_dimx_piu, null, new RectF(img_icons_dimx*2,0,img_icons_dimx*2+img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawBitmap(img_dimx_meno, null, new RectF(img_icons_dimx*3,0,img_icons_dimx*3+img_icons_dimx,img_icons_dimx), paintTools);
		        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimX,true), img_icons_dimx*3, 10, paintToolsTesto);
	        }
	        if (Vista_Attuale==0) {
	        	if (touch_reDimZ_attivo) {
			        canvas.drawBitmap(img_dimy_piu, null, new RectF(img_icons_dimx*4,0,img_icons_dimx*4+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawBitmap(img_dimy_meno, null, new RectF(img_icons_dimx*5,0,img_icons_dimx*5+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimZ,true), img_icons_dimx*5, 30, paintToolsTesto);
	        	}
	        } else if (Vista_Attuale==1) {
	        	if (touch_reDimY_attivo) {
			        canvas.drawBitmap(img_dimy_piu, null, new RectF(img_icons_dimx*4,0,img_icons_dimx*4+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawBitmap(img_dimy_meno, null, new RectF(img_icons_dimx*5,0,img_icons_dimx*5+img_icons_dimx,img_icons_dimx), paintTools);
			        canvas.drawText(Global.um_umatt_toString(Prj.VectEleComp_ins.Box.DimY,true), img_icons_dimx*5, 30, paintToolsTesto);
	        	}
	        }
	        if (touch_var_Par_Lato_attivo) {
		        // This match needs the semicolons on both sides, while the mirror test only looks
		        // for "PAR_Lato=1". The _1 icon shows only for an explicit 0. A missing entry
		        // shows the _0 icon.
		        if (Prj.VectEleComp_ins.Varianti.contains(";PAR_Lato=0;"))
			        canvas.drawBitmap(img_var_par_lato_1, null, new RectF(img_icons_dimx*6,0,img_icons_dimx*6+img_icons_dimx,img_icons_dimx), paintTools);
		        else
			        canvas.drawBitmap(img_var_par_lato_0, null, new RectF(img_icons_dimx*6,0,img_icons_dimx*6+img_icons_dimx,img_icons_dimx), paintTools);
	        }
	        if (touch_ok_attivo) {
		        canvas.drawBitmap(img_ok, null, new RectF(img_icons_dimx*7,0,img_icons_dimx*7+img_icons_dimx,img_icons_dimx), paintTools);
	        }
	        if (touch_cancel_attivo)
		        canvas.drawBitmap(img_cancel, null, new RectF(img_icons_dimx*8,0,img_icons_dimx*8+img_icons_dimx,img_icons_dimx), paintTools);

	        // Bottone SNAP
	        if (MD_main.snapOnElement)
		        canvas.drawBitmap(img_snap_0, null, new RectF(img_icons_dimx*10,0,img_icons_dimx*10+img_icons_dimx,img_icons_dimx), paintTools);
	        else
		        canvas.drawBitmap(img_snap_1, null, new RectF(img_icons_dimx*10,0,img_icons_dimx*10+img_icons_dimx,img_icons_dimx), paintTools);

	        canvas.restore();


	        if (Vista_Attuale==1) onDraw_Frontale_Start(canvas);
        }

}
