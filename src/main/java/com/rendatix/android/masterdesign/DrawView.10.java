package com.rendatix.android.masterdesign;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import java.util.List;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener	{		
	public static int Vista_Attuale = 0;

	//PENNELLI
	Paint paintPareteTesto = new Paint();
	Paint paintElementiExt = new Paint();
	Paint paintTools = new Paint();

	
	//IMG INPUT PUNTI
	final Bitmap img_ok = BitmapFactory.decodeResource(getResources(),R.drawable.skin_ok);
	final Bitmap img_cancel = BitmapFactory.decodeResource(getResources(),R.drawable.skin_cancel);
	final Bitmap img_snap_0 = BitmapFactory.decodeResource(getResources(),R.drawable.skin_snap_0);
	final Bitmap img_snap_1 = BitmapFactory.decodeResource(getResources(),R.drawable.skin_snap_1);
	final Bitmap img_restart = BitmapFactory.decodeResource(getResources(),R.drawable.skin_draw_restart);	
	final Bitmap img_pickcolor = BitmapFactory.decodeResource(getResources(),R.drawable.skin_draw_pickcolor);
	/**
	 * Icon side is 40 at 160 dpi scaled to the screen, e.g. 80 px at an xdpi of 320.
	 */
	public int img_icons_dimx = (int) (40 * Global.metrics.xdpi / 160);		
	
	public boolean touch_ok_attivo = true;
	
	
	//TRASLAZIONI
	float DrawView_TraslX = 0;
	float DrawView_TraslY = 0;	
	float DrawView_TraslAsseX = 0;
	float DrawView_TraslAsseY = 0;
	
	
	//*****************************************
	//	 DISEGNA SUPPORTO INPUT TOUCH
	//*****************************************
	
	//--- I PUNTI ------
	public String TOUCH_INPUT_PUNTI_TESTO_Stringa;
	public int ModalitaTouch_NPuntiAcquisiti;
	public int ModalitaTouch_InputPunti;	
	List <Point> pointsTouch_mm;
	
	public int getDimY;
	
	
	private void onDraw_ModalitaTouch_DrawPoints(Canvas canvas,Point pointA, Point pointB, int pointIndex){
		
		//Coordinate intermedie dove scrivere la misura
		Point TestoParetePos = new Point();
		TestoParetePos.x = pointA.x + ((pointB.x - pointA.x) / 2);
		TestoParetePos.y = pointA.y + ((pointB.y - pointA.y) / 2);		
	
		
		PointPol pPolPCorr = new PointPol();
		
		
	    paintElementiExt.setColor(Prj.VectEleComp_ins.Draw_PenColor);
	    
	    if (ModalitaTouch_InputPunti == 2) {	    	
	    	
	    	//---- RETTANGOLO ----
	    	
	    	
	    	RectF rect = new RectF();

	    	rect.left = pointA.x;
	    	rect.top = pointA.y;
	    	rect.right = pointB.x;
	    	rect.bottom = pointB.y;
	    	
	    	canvas.drawRect(rect, paintElementiExt);
	    	
	    	// A zero offset converts a length rather than a position. abs() allows the second
	    	// corner to lie left of or above the first.
	    	float dimx = Math.abs(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x));
	    	float dimy = Math.abs(Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
	    	
	    	canvas.save();
	    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
	    	// In view 1 the text is flipped vertically so that it reads upright.
	    	if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
	    	canvas.drawText(Global.um_umatt_toString(Math.round(dimx),false) +  "x" + Global.um_umatt_toString(Math.round(dimy),true), 0, 0, paintPareteTesto);
	    	canvas.restore();

	    }
	    
	    
	    else if (ModalitaTouch_InputPunti == 3) {	    	
	    	//---- CERCHIO ---- 
	    	
	    	//Raggio 
	    	float raggio =  (float) Math.sqrt(Math.pow((pointB.x - pointA.x),2) + Math.pow((pointB.y - pointA.y),2));
	   
	    	canvas.drawCircle(pointA.x, pointA.y, raggio, paintElementiExt);
	    	
	    	canvas.save();
	    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
	    	if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
	    	canvas.drawText(Global.um_umatt_toString(Math.round(raggio),true), 0, 0, paintPareteTesto);
	    	canvas.restore();
 
	    } 	
	   	    	

	    
	    else if (ModalitaTouch_InputPunti == 4) {
	    	//---- TESTO ---- 
	    	
	    	//Dimensione del testo
	    	float dim =  (float) Math.sqrt(Math.pow((pointB.x - pointA.x),2) + Math.pow((pointB.y - pointA.y),2));
	    	
	    	

	    	// The shared paint is switched to FILL for text and set back to STROKE afterwards,
	    	// because other shapes draw with it as an outline.
	    	paintElementiExt.setStyle(Paint.Style.FILL);
	    	
	    	
	    	canvas.save();
	    	canvas.translate(pointA.x,pointA.y);
	    	
	    	if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
	    	
	    	if (DrawView.Vista_Attuale == 0 && Wall.Parete_Attuale > 0 && Wall.Parete_Attuale <= Wall.Pareti_NTot) canvas.rotate(Wall.Pareti(Wall.Parete_Attuale).AngoloAsseX);
	    		    
	    	
	    	// Text height equals the distance between the two touched points.
	    	paintElementiExt.setTextSize(dim);
	    	canvas.drawText(TOUCH_INPUT_PUNTI_TESTO_Stringa, 0, 0, paintElementiExt);
	    	canvas.restore();
    	
	    	paintElementiExt.setStyle(Paint.Style.STROKE);
	    	
	    	
    	} else if (ModalitaTouch_InputPunti == 5) {
       			
		   	//---- ARCO --------
	    	
	    	if ((ModalitaTouch_NPuntiAcquisiti >= 2) && (pointIndex == 3)){ 
	    		//Cerco il punto iniziale (salvato in pointsTouch_mm[0])
	    		
	    		Point p0_mm = pointsTouch_mm.get(0);
 
	    		Point p0 = new Point();
	    		
	    		p0.x = (float) Wall.conv_mm_to_px_X(DrawView_TraslAsseX,p0_mm.x) + DrawView_TraslX;
	    		p0.y = (float) Wall.conv_mm_to_px_Y(DrawView_TraslAsseY,p0_mm.y) + DrawView_TraslY;
	    		
	    		
	    		Point centro = Wall.Arc_CentroCerchio3Punti(p0,pointA,pointB);
	    		float raggio = Wall.Arc_CentroCerchio3Punti_Raggio;
	    		
	    		
	    		RectF retArco = new RectF();
	    		
	    		retArco.left = centro.x - raggio;
	    		retArco.right = centro.x + raggio;
	    		retArco.top = centro.y - raggio;
	    		retArco.bottom = centro.y + raggio;
	    		
	    		//Ricavo i punti polari dei 3 punti rispetto al centro del cerchio, per calcolare lo spostamento iniziale dell'arco e ampiezza
	    		
	    		PointPol p1pol, p2pol, p3pol;
	    		p1pol = Wall.CoordCartAPol(p0.x - centro.x, p0.y - centro.y);
	    		p2pol = Wall.CoordCartAPol(pointA.x - centro.x, pointA.y - centro.y);
	    		p3pol = Wall.CoordCartAPol(pointB.x - centro.x, pointB.y - centro.y);
	    		
	    		//Correzioni
	    		if ((p2pol.angolo > p1pol.angolo) && (p3pol.angolo < p2pol.angolo)) p3pol.angolo = p3pol.angolo + 360;
	    		if ((p2pol.angolo < p1pol.angolo) && (p3pol.angolo > p2pol.angolo)) p3pol.angolo = p3pol.angolo - 360;
	    		
	    		float startAngle = p1pol.angolo;
	    		float sweepAngle = p3pol.angolo - p1pol.angolo;
	
	    		canvas.drawArc(retArco, startAngle,sweepAngle, false, paintElementiExt);
	    		
	    		canvas.save();
	    	    canvas.translate(TestoParetePos.x,TestoParetePos.y);
		   		if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
		   		canvas.drawText(Global.um_umatt_toString(Math.round(raggio),true) + " " +  String.valueOf(p1pol.angolo) + "° " +  String.valueOf(p3pol.angolo) + "°", 0, 0, paintPareteTesto);
		   		canvas.restore();
	    		
	    	}
    	
		   
		   
	    	
	    } else {
	    	if (ModalitaTouch_InputPunti == 101) {
	    		//Linea con aggiornamento della camera
	    		
		    	canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, paintElementiExt);
		                    	
		                        		
		                       
		   		pPolPCorr = Wall.CoordCartAPol(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x),Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
		   		
		   		// Segments of 1 mm or less get no label.
		   		if (pPolPCorr.lunghezza > 1) {
			    	canvas.save();
			    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
			    	if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
			    	canvas.drawText(Global.um_umatt_toString(Math.round(pPolPCorr.lunghezza),true) + " (" +  Math.round(pPolPCorr.angolo) + "°)" , 0, 0, paintPareteTesto);
			    	canvas.restore();
			    	
					// Only mode 101 moves the camera while the line is dragged and redraws it.
					Prj.EleCamera_Set_Posizione();
					onDraw_EleCamera_Pianta(canvas,Prj.EleCamera);
		   		}
	    		
	    		
	    	} else {
		    	//Linea semplice
		    	
		    	canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, paintElementiExt);
		                    	
		                        		
		                       
		   		pPolPCorr = Wall.CoordCartAPol(Wall.conv_px_to_mm_X(0,pointB.x - pointA.x),Wall.conv_px_to_mm_Y(0,pointB.y - pointA.y));
		   		
		   		if (pPolPCorr.lunghezza > 1) {
		   			canvas.save();
			    	canvas.translate(TestoParetePos.x,TestoParetePos.y);
			    	if (DrawView.Vista_Attuale == 1) 	canvas.scale(1, -1);
			    	canvas.drawText(Global.um_umatt_toString(Math.round(pPolPCorr.lunghezza),true) + " (" +  Math.round(pPolPCorr.angolo) + "°)" , 0, 0, paintPareteTesto);
			    	canvas.restore();
		   		}

	    	}
	    }
	     
	    
	    
	    
	    
	             
	} 
	

	private void onDraw_ModalitaTouch_DrawPoints_Icons(Canvas canvas) {
    	        
		if (ModalitaTouch_InputPunti !=0)	{

			
			// In view 1 the front-view transform is ended before the icons are drawn and started
			// again afterwards, so the icons keep screen coordinates.
			if (Vista_Attuale == 1) onDraw_Frontale_End(canvas);

			//IMMAGINI
			canvas.save();
			// The icon row sits along the bottom edge. Each icon keeps a fixed slot at index times
			// its width, so a hidden icon leaves a gap rather than shifting the others.
			canvas.translate(0, getDimY - img_icons_dimx);
		
			
			//IMG_PICKCOLOR
			if ((ModalitaTouch_InputPunti != 7) && (ModalitaTouch_InputPunti != 101)) {
				canvas.drawBitmap(img_pickcolor,null,new RectF(img_icons_dimx * 0,0,img_icons_dimx * 0 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			//RIPETERE FIGURA
			if (ModalitaTouch_InputPunti != 7) {
				canvas.drawBitmap(img_restart,null,new RectF(img_icons_dimx * 1,0,img_icons_dimx * 1 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			//IMG_OK
			if (touch_ok_attivo == true) {
				canvas.drawBitmap(img_ok,null,new RectF(img_icons_dimx * 2,0,img_icons_dimx * 2 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			//IMG_CANCEL
			canvas.drawBitmap(img_cancel,null,new RectF(img_icons_dimx * 3,0,img_icons_dimx * 3 + img_icons_dimx,img_icons_dimx), paintTools);
	
			
			//IMG_SNAP
			
			if (MD_main.snapOnElement)	{
				canvas.drawBitmap(img_snap_0,null,new RectF(img_icons_dimx * 4,0,img_icons_dimx * 4 + img_icons_dimx,img_icons_dimx), paintTools);
			} else {
				canvas.drawBitmap(img_snap_1,null,new RectF(img_icons_dimx * 4,0,img_icons_dimx * 4 + img_icons_dimx,img_icons_dimx), paintTools);
			}
			
			
			
			canvas.restore();
			
			if (Vista_Attuale == 1) onDraw_Frontale_Start(canvas);
			
		}
	}
	
   
    
 
    //Associo il colore a immagine dalla classe bitmap
    public static Bitmap bitmap_colorImage(Bitmap img,int color_int) {

    	int r,g,b;
    	// Alpha of the colour is dropped; only RGB reaches the tint.
    	r = Color.red(color_int);
    	g = Color.green(color_int);
    	b = Color.blue(color_int);
    	
    	return bitmap_colorImage(img,r,g,b);
    	
    }
   
    
    
	//Associo il colore a immagine dalla classe bitmap
    public static Bitmap bitmap_colorImage(Bitmap img,int r_,int g_,int b_) {

        //Analizzo i colori per normalizzarli su un colore dominante fino a 255
    	int r,g,b;
    	r = r_;
    	g = g_;
    	b = b_;
    	
    	//white (255) normalising
    	
		int white = 255;

		
		if (r >= g && r >= b) {
			white = r;
		} else if (g >= r && g>= b) {
			white = g;
		} else if (b >= r && b >= g) {
			white = b;
		}

		// Stretches the brightest channel to 255 and keeps the ratios of the others. An all-black
		// colour makes white 0 and factor infinite, which yields channels of 0 and an alpha
		// multiplier of 0, so the result is fully transparent.
		double factor = 255.0 / white;

		r = (int) (r * factor);
		g = (int) (g * factor);
		b = (int) (b * factor);
    	
    
		
		
		Bitmap immagine = img;
    	// Canvas needs a mutable bitmap, so the caller's bitmap is copied rather than painted in
    	// place.
    	Bitmap bmColor = immagine.copy(Bitmap.Config.ARGB_8888,true);
    	
		// The matrix ignores the source colour and outputs the fixed r, g, b from above for every
		// pixel. Only the source alpha shape survives, scaled by 1/factor, so darker colours give
		// a fainter icon: (100,50,0) gives factor 2.55, output (255,127,0) at about 39% of the
		// source alpha.
		final float m[] = {
				0, 0, 0, 0, r,
				0, 0, 0, 0, g,
				0, 0, 0, 0, b,
				0, 0, 0, (float)(1/factor), 0
		};
		
		ColorMatrix matrix = new ColorMatrix(m);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		Paint mPaint = new Paint();
	    mPaint.setColorFilter(filter);
		Canvas canvas = new Canvas(bmColor);       
	    canvas.drawBitmap(bmColor, 0, 0, mPaint);
		return bmColor;
	}
    
    @Override public boolean onLongClick(View v) {
    	// Returning false leaves the long press unconsumed.
    	return false;
    }

    
}
