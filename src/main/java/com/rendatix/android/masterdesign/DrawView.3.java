package com.rendatix.android.masterdesign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {
	//Vista attuale: 0=pianta, 1=Frontale
	public static int Vista_Attuale = 0;
	//Stili delle matite per il disegno:
	Paint paintElementi = new Paint();
	Paint paintElementiSelected = new Paint();
	Paint paintElementiSelectedTitolo = new Paint();	//testo del titolo su barra selezione
	Paint paintTools = new Paint();
	Paint paintEleCamera = new Paint();	//per i vari oggetti del simbolo della camera

	
	//Dimensioni delle icone
	public int img_icons_dimx = (int) (40 * Global.metrics.xdpi / 160);
	//tanti bmp x le varie bitmap
	final Bitmap img_camera_top = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_top);
	final int img_camera_top_dimX = img_camera_top.getWidth();
	final int img_camera_top_dimY = img_camera_top.getHeight();

	final Bitmap img_mnu_move = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_move);
	final Bitmap img_mnu_copy = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_copy);
	final Bitmap img_mnu_scheda = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_scheda);
	final Bitmap img_mnu_cancella = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_cancella);
	final Bitmap img_mnu_menuadv = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_menuadv);
	final Bitmap img_mnu_link = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_link);

	
	//Caratteri di controllo utilizzati
	final String CrLf = String.valueOf((char)13)+String.valueOf((char)10);
	
	//Canvas dell'immagine shadow
	public Canvas canvas_shadow;
	//Traslaz impostata tramite procedura di spostamento di una barra
	float DrawView_TraslX = 0;
	float DrawView_TraslY = 0;
	
	public int getDimX;
	public int getDimY;
	

	//----------------------------------------------------------------------------------------------
	/**
	 * NB VectEleComp_shadow_Simboli_Elabora = come VectEleComp_Simboli_Elabora ma che crea il codice per l'immagine shadow
	 * Comandi elaborati:
	 * -LineaPP
	 * -LineaP
	 * -LineaP2D
	 * -RetP
	 * -Ret2D
	 * -EllipseP
	 * -Ellipse2D
	 * -Arco3PP
	 * -Arco3P
	 * -Testo2DP
	 * -Testo2D
	 * -MisuraP
	 * -Misura2D
	 * -MisuraPTxt
	 * -Misura2DTxt	
	 * @param canvas
	 * @param VectElecompNProg	serve per colorare lo shadow
	 */		
	private void onDraw_VectEleComp_shadow_Simboli_Elabora(Canvas canvas, int VectElecompNProg) {
		String[] par;
		
		final VectEleComp_Def VectEleCompI= Prj.VectEleComp(VectElecompNProg);
		
		//il colore dello shadow (-NProg) lega ciò che viene disegnato all'elemento che rappresenta
		Paint paint = new Paint();		
		// Shadow colours are opaque only while NProg is from 1 to 16777216; for example, NProg 5
		// gives 0xFFFFFFFB. NProg 0 gives colour 0, which is fully transparent and leaves no mark
		// in the shadow.
		paint.setColor(-VectElecompNProg);
		// The shadow uses stroke outlines of width 2 so thin symbol lines still cover pixels in
		// the shadow image.
		paint.setStyle(Paint.Style.STROKE);		
		paint.setTextSize(12);
		paint.setStrokeWidth(2);

		//Inizio elaborazione comandi memorizzati nella stringa simboli
		String[] Simboli = VectEleCompI.Simboli.split(CrLf);
		for (int nCmd=0; nCmd<Simboli.length;nCmd++) {
			// An empty or unknown line matches no command and is skipped. A known command with no
			// parameters has no comando[1] and throws.
			String[] comando = Simboli[nCmd].trim().split(" ",2);	//nome comando e resto dei parametri
			
			if (comando[0].compareToIgnoreCase("LineaPP")==0 || comando[0].compareToIgnoreCase("LineaP")==0 || comando[0].compareToIgnoreCase("LineaP2D")==0) {	//LineaP X,Y,Z,DimX,DimY,DimZ
				par = comando[1].trim().split(" ");
				onDraw_cmd_LineaP(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), Float.valueOf(par[4]),Float.valueOf(par[5]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("RetP")==0 || comando[0].compareToIgnoreCase("Ret2D")==0) {	//RetP X,Y,DimX,DimY,Z,DimZ
				par = comando[1].trim().split(" ");
				// The RetP parameter order is X,Y,DimX,DimY,Z,DimZ, so par[4] (Z) is moved to
				// third place and DimX/DimY follow it. Keep this mapping if the format changes.
				onDraw_cmd_Rettangolo(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[4]),Float.valueOf(par[2]),Float.valueOf(par[3]),Float.valueOf(par[5]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("EllipseP")==0 || comando[0].compareToIgnoreCase("Ellipse2D")==0) {	//EllipseP X,Y,Raggio,unused,Z
				par = comando[1].trim().split(" ");	
				// par[3] is skipped on purpose; Z is the fifth value and the radius is the third.
				onDraw_cmd_Cerchio(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[4]),Float.valueOf(par[2]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("Arco3PP")==0 || comando[0].compareToIgnoreCase("Arco3P")==0) {	//Arco3PP X1,Y1,X2,Y2,X3,Y3
				par = comando[1].trim().split(" ");	
				onDraw_cmd_Arco(canvas,VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]),Float.valueOf(par[4]),Float.valueOf(par[5]), paint, 20);				
			} else if (comando[0].compareToIgnoreCase("Testo2DP")==0 || comando[0].compareToIgnoreCase("Testo2D")==0) {	//Testo2DP X,YZ,Dim,Testo
				par = comando[1].trim().split(" ",4);	//il testo può contenere spazi
				// The format is X,YZ, so par[1] fills both the Y and the Z argument.
				onDraw_cmd_Testo(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[1]),Float.valueOf(par[2]),par[3],paint, 20);
			} else if (comando[0].compareToIgnoreCase("MisuraP")==0 || comando[0].compareToIgnoreCase("Misura2D")==0) {					
				par = comando[1].trim().split(" ");
				onDraw_cmd_Quota_shadow(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), paint, 20);
			} else if (comando[0].compareToIgnoreCase("MisuraPTxt")==0 || comando[0].compareToIgnoreCase("Misura2DTxt")==0) {				
				par = comando[1].trim().split(" ");
				onDraw_cmd_QuotaTesto_shadow(canvas, VectEleCompI,Float.valueOf(par[0]),Float.valueOf(par[1]),Float.valueOf(par[2]),Float.valueOf(par[3]), paint, 20);
			}
		}
		
	}

	
	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente selezionato considerando le coordinate xz, con la barra delle operazioni
	 * Pianta
	 * @param canvas
	 * @param VectEleCompI
	 */		
	
	private void onDraw_VectEleComp_Selected_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI) {
	       
		int NToOp;
		float trasla_posY;
		float spazioImm;
		float posX, posY;
		float img_icons_ondraw_dim;
		boolean cambiataTraslazione=false;
		
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		// Both canvases are saved here and restored together below. The shadow must get exactly
		// the same transforms as the visible canvas, or the shadow shapes will not line up with
		// what is drawn.
		canvas.save();		
		canvas_shadow.save();
		
		//evidenzio l'oggetto con un rettangolo
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		canvas.translate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		
		//disegno il rettangolo di contorno dell elemento				
		canvas.drawRect(rect, paintElementiSelected);
		
		//shadow
		Paint paintShadow = new Paint();		
		paintShadow.setStyle(Paint.Style.FILL);
    	paintShadow.setStrokeWidth(0);
		// Same translate, rotate, translate and scale sequence as the visible canvas, in the same
		// order.
		canvas_shadow.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
		canvas_shadow.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		canvas_shadow.translate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		canvas_shadow.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
				
		//Operazioni
			//numero op utilizzate nel drawmap
		NToOp = 5;
			//Icone + spaziatura
		img_icons_ondraw_dim = (float) (img_icons_dimx*0.90);	//<- il 90% rispetto all immagine
		spazioImm = (float) (img_icons_ondraw_dim*0.20);	//<- in mezzo 20%	
			//immagini delle NToOp operazioni
		posX = ((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX) - ((NToOp*img_icons_ondraw_dim + 4*spazioImm) / 2);
			//trovo la posZ piu bassa
		trasla_posY = 0;
		// Only a negative DimZ moves the bar; otherwise it sits one icon height above y=0.
		if(VectEleCompI.Box.DimZ<0) {
			trasla_posY = Wall.conv_mm_to_px_Y(0,VectEleCompI.Box.DimZ);			
		}			
		posY = -img_icons_ondraw_dim+trasla_posY;
			//definisco il rect per lo sfondo
		RectF rectSfondo = new RectF(posX,posY,(NToOp*img_icons_ondraw_dim)+posX+4*spazioImm,posY+img_icons_ondraw_dim);
		RectF rectOp = new RectF(posX,posY,posX+img_icons_ondraw_dim,posY+img_icons_ondraw_dim);
			//annullo la scala dell'oggetto per le icone
		canvas.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, 1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas_shadow.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, 1/Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);

		
		
		//disegno rettangolo di sfondo per fare capire che quelle sono le op
		canvas.drawRect(rectSfondo, paintElementiSelected);	
			
		//titolo
		canvas.drawText((VectEleCompI.CodiceArticolo+VectEleCompI.Descrizione),((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX),posY-4,paintElementiSelectedTitolo);						
		
		//1-MOVE
	    canvas.drawBitmap(img_mnu_move, null, rectOp, paintTools) ;
		//shadow		
		paintShadow.setColor(-1001003);
		canvas_shadow.drawRect(rectOp, paintShadow);
	    //2-COPY
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_copy, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001016);
		canvas_shadow.drawRect(rectOp, paintShadow);	    
		//3-SCHEDA
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_scheda, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001004);
		canvas_shadow.drawRect(rectOp, paintShadow);	    
	    //4-CANCELLA
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_cancella, null, rectOp, paintTools) ;	    
		//shadow
		paintShadow.setColor(-1001001);
		canvas_shadow.drawRect(rectOp, paintShadow);	    	    
	    //5-MENU AVANZATO
	    rectOp.left = rectOp.left+img_icons_ondraw_dim+spazioImm;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_menuadv, null, rectOp, paintTools) ;
		//shadow
		paintShadow.setColor(-1001002);
		canvas_shadow.drawRect(rectOp, paintShadow);	    	    	    

		//Icona collegamento sotto la barra
		rectOp.left = ((rect.right/2) *Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX)-img_icons_ondraw_dim/2;
	    rectOp.right = rectOp.left+img_icons_ondraw_dim;
	    rectOp.top = posY+img_icons_ondraw_dim;
	    rectOp.bottom = rectOp.top+img_icons_ondraw_dim;
	    canvas.drawBitmap(img_mnu_link, null, rectOp, paintTools);		
		
		
  		//FINE disegno immagine
		canvas.restore();
		canvas_shadow.restore();
		
		//Se l'oggetto + icone esce dal bordo dello schermo (sopra, sotto, a sinistra o a destra)
		//riposiziono l'immagine in modo che si possano sempre usare
		if((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)<img_icons_ondraw_dim) {
			DrawView_TraslY = DrawView_TraslY + (img_icons_ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY))/2;
			cambiataTraslazione = true;
		}
		if((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)>(getDimY-img_icons_ondraw_dim)) {
			DrawView_TraslY = DrawView_TraslY - ((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY+trasla_posY)-(getDimY-img_icons_ondraw_dim))/2;
			cambiataTraslazione = true;
		}

		if(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2<img_icons_ondraw_dim) {
			DrawView_TraslX = DrawView_TraslX + (img_icons_ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2))/2;
			cambiataTraslazione = true;
		}
		if(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2>(getDimX-img_icons_ondraw_dim)) {
			DrawView_TraslX = DrawView_TraslX - ((Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX+Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX)/2)-(getDimX-img_icons_ondraw_dim))/2;
			cambiataTraslazione = true;
		}
		// invalidate is called only when the offset changed; calling it on every draw from inside
		// drawing would redraw without end.
		if(cambiataTraslazione==true) {
			invalidate();
		}
	}	
	
	
	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente senza utilizzare simboli considerando le coordinate xz
	 * Vista pianta
	 * @param canvas
	 * @param VectEleCompI
	 */		
	private void onDraw_VectEleComp_NoPNG_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI) {
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		canvas.save();
		
		//evidenzio l'oggetto con un rettangolo delle dimensioni nominali
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.DimNominaleZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
		
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);		
				
		canvas.drawRect(rect, paintElementi);
		
		canvas.restore();
	}	

	//----------------------------------------------------------------------------------------------
	/**
	 * Visualizza ele componente senza utilizzare simboli considerando le coordinate xz con ombra
	 * Vista pianta
	 * @param canvas	canvas shadow
	 * @param VectEleCompI
	 * @param VectElecompNProg	SERVE PER COLORARE SHADOW
	 */		
	private void onDraw_VectEleComp_NoPNG_shadow_Pianta(Canvas canvas, VectEleComp_Def VectEleCompI, int VectElecompNProg) {
		//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		canvas.save();
		
		//evidenzio l'oggetto con un rettangolo delle dimensioni nominali
		RectF rect = new RectF();
		// Paint defaults to FILL style, so the whole nominal footprint is marked in the shadow,
		// not just its outline.
		Paint paint = new Paint();	//shadow paint
		paint.setStrokeWidth(0);
		//colore = -NProg per identificare l'elemento nell'immagine shadow
		paint.setColor(-VectElecompNProg);		
				
		rect.left = 0;
		rect.top = 0;
		rect.right = Wall.conv_mm_to_px_X(0, VectEleCompI.DimNominaleX) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
		rect.bottom =  Wall.conv_mm_to_px_Y(0, VectEleCompI.DimNominaleZ) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
				
		//posizionamento
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX+Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);		

		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
		canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
		
		canvas.drawRect(rect, paint);

		canvas.restore();
	}


	//----------------------------------------------------------------------------------------------
	//E.C. a seconda della vista
	private void onDraw_EleCamera(Canvas canvas, EleCamera_Def EleCameraI) {
		//a seconda della proiezione attuale richiamo..
		if(Vista_Attuale==0) {	//Pianta
			onDraw_EleCamera_Pianta(canvas, EleCameraI);
		} else if(Vista_Attuale==1) {	//Frontale
			onDraw_EleCamera_Frontale(canvas, EleCameraI);
		}
	}	
	//E.C. Pianta
	private void onDraw_EleCamera_Pianta(Canvas canvas, EleCamera_Def EleCameraI) {
		//Determino se visualizzare or not la img
		if(Global.opt_Camera_ShowCircle==true && (EleCameraI.LocX!=0 || EleCameraI.LocY!=0 || EleCameraI.LocZ!=0 
												  || EleCameraI.FocusX!=0 || EleCameraI.FocusY!=0 || EleCameraI.FocusZ!=0)) {
			
			//Definisco pixel di posiz da x z x renderle le succ conversioni più facili
			Prj.EleCamera_Calc_posPixel_da_posXZ(EleCameraI);
			
			//uso sfumatura da individuazione FOV
			paintEleCamera.setAlpha(50);
			//disegno linea camera->focus
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusX, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusZ, paintEleCamera);
			paintEleCamera.setAlpha(200);
			//disegno le 2 linee del triangolo
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT1X, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT1Z, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT2X, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusT2Z, paintEleCamera);
			
			//posiziona l'oggetto
			canvas.save();			
			//Angolazione
			PointPol pointPolC;
			// The angle of the camera→focus vector goes into canvas.rotate, which takes degrees.
			pointPolC = Wall.CoordCartAPol(Prj.EleCamera_Calc_posPixel_da_posXZ_FocusX-Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_FocusZ-Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ);			
			
			//posizionamento
			canvas.translate(Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ);
			canvas.rotate(pointPolC.angolo);
			// The negative half-size offsets centre the bitmap on the camera location; the halves
			// use integer division.
			canvas.drawBitmap(img_camera_top, -img_camera_top_dimX/2, -img_camera_top_dimY/2, paintEleCamera);
			canvas.restore();	
		}			
	}
	
}
