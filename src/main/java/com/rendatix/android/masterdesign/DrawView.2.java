package com.rendatix.android.masterdesign;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {

	//*************************************
	//**********  GLOBALI
	//*************************************

	public static int Vista_Attuale = 0;
	
	static float eventDistance = 0;
	Point eventDown = new Point();					//x,y
	Point pointSelect = new Point();				//x,y
	Point pointSelectAssoluto = new Point();				//x,y


	Paint paintElementi = new Paint();

	Paint paintElementiExt = new Paint();   


	Paint paintElementoQuoteLinea = new Paint();   

	Paint paintElementoQuoteTesto = new Paint();   

	//touch	
	public int ModalitaTouch;
	public int touchState;

	public int touch_action_last;
	
	//drag
	public boolean touchMoveInProgress;
	public int onTouchActionLast;

	//dimensioni canvas
	public int getDimX;
	public int getDimY;

	//separatore dei comandi nei simboli
	final String CrLf = String.valueOf('\r') + String.valueOf('\n');

	//icona circle rotazione
	public int img_icons_dimx = (int) (40.0f * Global.metrics.xdpi / 160.0f);
	final Bitmap img_toolpad = BitmapFactory.decodeResource(getResources(), R.drawable.ic_toolpad_01);
	final int img_toolpad_dimX = img_toolpad.getWidth();
	final int img_toolpad_dimY = img_toolpad.getHeight();
	
	
	float DrawView_Zoom = 1;	//zoom
	float DrawView_TraslX = 0;
	float DrawView_TraslY = 0;

	public Canvas canvas_shadow;

	//*************************************
	//**********  FUNZIONI
	//*************************************
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean touch_return = false;
		// Only the action code is kept; the pointer index bits are masked off.
		onTouchActionLast = event.getAction() & MotionEvent.ACTION_MASK;
		int nShadowTouched = 0;
				
		if (nShadowTouched != 0) {
		    invalidate();
		} else {
			if (ModalitaTouch == 0) {
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN){
					eventDown.x = event.getX();
					eventDown.y = event.getY();
					// Keep the touch point minus the current translation so that on ACTION_MOVE,
					// translation = touch - pointSelect keeps the content under the finger.
					pointSelect.x = -DrawView_TraslX + event.getX() ;
					pointSelectAssoluto.x = -DrawView_TraslX + event.getX() ;
					pointSelectAssoluto.y = -DrawView_TraslY + event.getY() ;

					// The front view draws with Y mirrored, so the Y translation enters with the
					// opposite sign here and is negated again on move.
					if (Vista_Attuale == 1) {
						//mirror Y in quanto il sistema di riferimento è invertito
						pointSelect.y = DrawView_TraslY + event.getY() ;
					} else {
						pointSelect.y = -DrawView_TraslY + event.getY() ;
					}
					touchState = 1;
					touch_action_last = MotionEvent.ACTION_DOWN;
					invalidate();
					touch_return = true;
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN){
					// Store the finger spacing divided by the current zoom so that later distances
					// divided by it give an absolute zoom.
					eventDistance = calcDistance(event) / DrawView_Zoom;
					touchState = 2;
					touch_return = true;
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE){
					if (touchState == 1) {
						//drag
						if ((Math.abs(event.getX() - eventDown.x) > 30) || (Math.abs(event.getY() - eventDown.y) > 30)) {
							touch_action_last = touchState;
						}

						DrawView_TraslX = event.getX() - pointSelect.x;
						DrawView_TraslY = event.getY() - pointSelect.y;
						if (Vista_Attuale == 1) {
							//mirror Y in quanto il sistema di riferimento è invertito
							DrawView_TraslY = - DrawView_TraslY;
						}

						invalidate();
						touch_return = true;
					} else if (touchState == 2) {
						//pinch
						touch_action_last = touchState;

						//zoom
						float pDist = calcDistance(event);
						// eventDistance was divided by the zoom at pinch start, so this ratio is
						// the new absolute zoom and not a factor relative to the pinch start. With
						// zoom 2 and fingers 200 px apart, eventDistance is 100; spreading to 300
						// px gives zoom 3, and ZoomDeltaNorm = 3 / 2 = 1.5 is the change for this
						// move event.
						float ZoomDelta = pDist/ eventDistance;
						float ZoomDeltaNorm = ZoomDelta / DrawView_Zoom;
						DrawView_Zoom = ZoomDelta;
						// Keep the point midway between the two fingers fixed on screen while
						// zooming: the translation shifts by midpoint * (ZoomDeltaNorm - 1). For
						// example, zooming from 1 to 2 with the midpoint at x = 100 lowers
						// DrawView_TraslX by 100.
						DrawView_TraslX = DrawView_TraslX - (((event.getX(0) + ((event.getX(1) - event.getX(0))/ 2) ) * (ZoomDeltaNorm - 1)));
						DrawView_TraslY = DrawView_TraslY - (((event.getY(0) + ((event.getY(1) - event.getY(0))/ 2) ) * (ZoomDeltaNorm - 1)));
						Wall.Progetto_Ridisegna();
						invalidate();
						touch_return = true;
					} else {
						touch_return = true;
					}
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || 
						(event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP){
					touchState = 0;
					touch_return = true;
				} else {
					// Actions not handled here go to the default View handling.
					touch_return = super.onTouchEvent(event);
				}
			} else {
				// When ModalitaTouch is not 0, pan and zoom are off and every event goes to the
				// default View handling.
				touch_return = super.onTouchEvent(event);
			}

		}
		return touch_return;
	}	
	
	/**
	 * Flip Y so the origin is at the bottom edge. The shadow canvas gets the same transform so it
	 * stays pixel-aligned with the visible one. Each call must be paired with onDraw_Frontale_End,
	 * which restores both canvases.
	 */
	private void onDraw_Frontale_Start(Canvas canvas) {
		//mirror verticale sup.y<->inf.y
		canvas.save();
		canvas.translate(0, getDimY);
		canvas.scale(1,-1);
		canvas_shadow.save();
		canvas_shadow.translate(0, getDimY);
		canvas_shadow.scale(1,-1);

	}

	private void onDraw_Frontale_End(Canvas canvas) {
		canvas.restore();
		canvas_shadow.restore();
	}
	
	/** Determine the space between the first two fingers */
	private float calcDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/** Calculate the mid point of the first two fingers */
	private void calcMidpoint(float POINT, float POINT2, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		x /= 2;
		y /= 2;
	}
	
    /**
     * Auto-scroll while a drag is in progress and the touch is near an edge. Each call moves the
     * view by 1.5% of its size, so 15 px when getDimY is 1000. The bottom band is twice the icon
     * size, and the vertical direction is reversed in the front view because Y is mirrored there.
     */
    private void check_traslation(Rect clipBounds) {
    	if (touchMoveInProgress == true) {
    		//touch
	    	float margine = img_icons_dimx;
	    	float traslazione = 0.015f;
    		if (Vista_Attuale == 0){
        		if (pointSelectAssoluto.y > clipBounds.bottom - (2 * margine)){
        			DrawView_TraslY = DrawView_TraslY - (getDimY * traslazione);
        		}
        		if (pointSelectAssoluto.y < margine) {
        			DrawView_TraslY = DrawView_TraslY + (getDimY * traslazione);
        		}
	    	} else if (Vista_Attuale == 1){
        		if (pointSelectAssoluto.y > clipBounds.bottom - (2 * margine)){
        			DrawView_TraslY = DrawView_TraslY + (getDimY * traslazione);
        		}
        		if (pointSelectAssoluto.y < margine) {
        			DrawView_TraslY = DrawView_TraslY - (getDimY * traslazione);
        		}
	    	}
    		if (pointSelectAssoluto.x > clipBounds.right - margine){
    			DrawView_TraslX = DrawView_TraslX - (getDimX * traslazione);
    		}
    		if (pointSelectAssoluto.x < margine){
    			DrawView_TraslX = DrawView_TraslX + (getDimX * traslazione);
    		}
    	}
    }
    
    /*
     * Draw a dimension line with its text.
     */
    private void Draw_Quota_Ang(float mpunto_mmX, float mpunto_mmY, float dist_mm, float angoloMmX, String Testo, float diffY, int nParete, Paint paIn, Paint paTesto, Canvas canvas) {
    	//coordinate punto di inizio quota
    	Point mpuntoTraslDist = new Point();
    	float angle;
    	PointCart mpuntoTraslDistCart;
    	
    	angle = -90.0f;
    	if (diffY < 0)   angle = 90.0f;
    	
    	mpuntoTraslDistCart = Wall.CoordPolACart(diffY, angoloMmX + angle);
    	mpuntoTraslDist.x = mpuntoTraslDistCart.x + mpunto_mmX;
    	mpuntoTraslDist.y = mpuntoTraslDistCart.y + mpunto_mmY;

    	float distance = dist_mm;
    	
    	float angoloPar; 
    	
		Point mpunto = Wall.conv_mm_to_px_Point_Wall(mpuntoTraslDist, nParete);

		// Walls are indexed from 1 to Pareti_NTot. The wall angle is added only in the plan view
		// and only for a valid index.
		if (Vista_Attuale == 0 && nParete > 0 && nParete <= Wall.Pareti_NTot){
			angoloPar = Wall.Pareti(nParete).AngoloAsseX;
		} else {
			angoloPar = 0.0f;
		}
    	
    	angoloMmX = angoloMmX + angoloPar;

    	//large axes
    	float large = Wall.conv_mm_to_px_X(0, distance);
    	
    	//distanza linea verticale
    	float y_sopra;
    	
    	// The extension lines reach 20 mm past the offset distance on one side and 20 mm below the
    	// baseline on the other, converted to pixels.
    	y_sopra = diffY - 20;
    	y_sopra = Wall.conv_mm_to_px_X(0, y_sopra);
    	
    	float y_sotto;    	
    	y_sotto = 20;
    	y_sotto = Wall.conv_mm_to_px_X(0, y_sotto);
    	
    	float TextSize_old; 
		TextSize_old = paTesto.getTextSize();
    	// The paint's text size is treated as a value in mm times 5. The paint is shared, so its
    	// size and alignment are restored after drawing.
    	float TextSize_px = Wall.conv_mm_to_px_X(0, TextSize_old * 5);
    	
    	canvas.save();
    	canvas.translate((float)mpunto.x, (float)mpunto.y);
    	//disegno primitive
    	canvas.rotate((float)angoloMmX);    	
		paTesto.setTextSize(TextSize_px);
		Paint.Align TextAlign_old = paTesto.getTextAlign();
		paTesto.setTextAlign(Paint.Align.CENTER);
    	
    	//verticali
    	canvas.drawLine(0, -y_sotto, 0, y_sopra, paIn);
    	//orizzontale
    	canvas.drawLine(0, 0, large, 0, paIn);
    	canvas.drawLine(large, -y_sotto, large, y_sopra, paIn);
    	// In the front view the local flip is applied only before the text, so the lines keep
    	// their orientation and the text is not drawn mirrored by the global flip.
    	if (Vista_Attuale == 1){
	    	//mirror Y sup.y<->inf.y
	    	canvas.scale(1, -1);
    	}
		canvas.drawText(Testo, large / 2, 0, paTesto);
    	
    	//restore matrix
    	canvas.restore();
    	paTesto.setTextSize(TextSize_old);
    	paTesto.setTextAlign(TextAlign_old);
	}

	/**
	 * Rotate the start point around the pivot by PosizioneRotazioneAngolo, using a polar
	 * conversion, then draw with the rotated point.
	 */
	private void Draw_Quota_Ang(float mpunto_mmX, float mpunto_mmY, float dist_mm, float angoloMmX, float PosizioneRotazioneAngolo, float PosizioneRotazioneMmX, float PosizioneRotazioneMmY, String Testo, float diffY, int nParete, Paint paIn, Paint paTesto, Canvas canvas) {
		PointCart mpuntoTraslDistCart;
		PointPol mpuntoTraslPPol;
		
		mpuntoTraslDistCart = new PointCart();
		mpuntoTraslDistCart.x = mpunto_mmX - PosizioneRotazioneMmX;
		mpuntoTraslDistCart.y = mpunto_mmY - PosizioneRotazioneMmY;

		//CALCOLO DISTANZA E ANGOLO.
		mpuntoTraslPPol = Wall.CoordCartAPol(mpuntoTraslDistCart.x, mpuntoTraslDistCart.y);
		//rotazione attorno al punto di rotazione.
		mpuntoTraslPPol.angolo = mpuntoTraslPPol.angolo + PosizioneRotazioneAngolo;
		
		//re-traslo
		mpuntoTraslDistCart = Wall.CoordPolACart(mpuntoTraslPPol.lunghezza, mpuntoTraslPPol.angolo);
		
		Draw_Quota_Ang(PosizioneRotazioneMmX + mpuntoTraslDistCart.x, PosizioneRotazioneMmY + mpuntoTraslDistCart.y, dist_mm, angoloMmX, Testo, diffY, nParete, paIn, paTesto, canvas);
		
	} 
	
	/**
	 * Only views 0 (plan) and 1 (front) draw anything.
	 */
	private void onDraw_VectEleComp_List(Canvas canvas) {
		if (Vista_Attuale == 0){
			onDraw_VectEleComp_List_Pianta(canvas);
        } else if (Vista_Attuale == 1){
    		int nParete = Wall.Parete_Attuale;
    		onDraw_VectEleComp_List_Frontale(canvas, nParete);
        }
	}

	private void onDraw_VectEleComp_List_Pianta(Canvas canvas) {
		int VectElecompNProg = 0;
	    // VectElecompNProg is the 1-based position in the list. It is passed negated to the shadow
	    // drawing so each element gets its own value there.
	    for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
	    	VectElecompNProg++;
	    	onDraw_VectEleComp_Pianta(VectEleCompI, canvas, VectElecompNProg);
	    }
	    //Selected Element Index: bring to front
	    if (Prj.VectEleComp_Selected_Index != 0){

    		onDraw_VectEleComp_Selected_Pianta(canvas, Prj.VectEleComp(Prj.VectEleComp_Selected_Index));
	    	
	    }
	}

	private void onDraw_VectEleComp_Pianta(VectEleComp_Def VectEleCompI, Canvas canvas, final int VectElecompNProg) {
		// Check VectEleCompI.ViewType against the plan view type (bit-wise AND)
		if ((VectEleCompI.ViewType & 0x01) == 0) {
			return;
		}
		
		// This must run before the matrices below, which read the Prj.VectEleComp_Calc_posPixel_*
		// values.
		Prj.VectEleComp_Calc_posPixel_da_posXZ(VectEleCompI);
		
		//BITMAP DISEGNA IMMAGINE
		if (VectEleCompI.Bitmap_Immagine_PN != null) {
			Matrix gfxMatrix = new Matrix();

			//check drawmode Sx-Dx
			boolean drawModeSx;
			drawModeSx = VectEleCompI.Varianti.contains("PAR_Lato=1");
			
			// Mirrored variant: flip horizontally, then shift right by the image width to bring it
			// back into place.
			if (drawModeSx) {
				gfxMatrix.postScale(-1, 1);
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_FR.getWidth()) / Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 0);
			}
			// Matrix order matters: scale, move the pivot to the origin, rotate, then move to the
			// element's pixel position.
			gfxMatrix.postScale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX * Global.opt_Immagini_inSampleSize * 4, Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY * Global.opt_Immagini_inSampleSize * 4);
			gfxMatrix.postTranslate(-Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, -Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
			gfxMatrix.postRotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione + 0.1f);
			gfxMatrix.postTranslate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			
			canvas.drawBitmap(VectEleCompI.Bitmap_Immagine_PN, gfxMatrix, paintElementi);
			canvas_shadow.drawBitmap(bitmap_colorImage(VectEleCompI.Bitmap_Immagine_PN, -VectElecompNProg), gfxMatrix, new Paint());
		} else {

			// Fallback drawing is used only when there is neither an image nor a symbol script.
			// Symbols are drawn separately below, even when an image exists.
			if (VectEleCompI.Simboli.length() == 0){
				onDraw_VectEleComp_NoPNG_Pianta(canvas, VectEleCompI);
				onDraw_VectEleComp_NoPNG_shadow_Pianta(canvas_shadow, VectEleCompI, VectElecompNProg);
			}
		}
		
		if (VectEleCompI.Simboli.length() != 0){
			onDraw_VectEleComp_Simboli_Elabora(canvas, VectEleCompI);
			onDraw_VectEleComp_shadow_Simboli_Elabora(canvas_shadow, VectElecompNProg);
		}
		
		//QUOTATURA.
		if (VectEleCompI.QuoteDimX == 1){
			Draw_Quota_Ang(VectEleCompI.OrigineRelX(), VectEleCompI.OrigineRelZ(), VectEleCompI.Box.DimX, VectEleCompI.Rotazione, VectEleCompI.Rotazione, VectEleCompI.OrigineX, VectEleCompI.OrigineZ, Global.um_umatt_toString(VectEleCompI.Box.DimX, false), 50 + (VectEleCompI.OrigineY / 8), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
		}
		if (VectEleCompI.QuoteDimZ == 1){
			Draw_Quota_Ang(0 + (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), VectEleCompI.OrigineRelZ(), VectEleCompI.Box.DimZ, VectEleCompI.Rotazione + 90, VectEleCompI.Rotazione, VectEleCompI.OrigineX, VectEleCompI.OrigineZ, Global.um_umatt_toString(VectEleCompI.Box.DimZ, false), 50, VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
		}
		
		// Distances to the wall ends are drawn only for a valid wall. With QuoteWallDaCx set, they
		// are measured to the element's centre instead of its edge. For example, with OrigineRelX
		// 1000 and DimX 600, the left distance is 1000 to the edge or 1300 to the centre.
		if (VectEleCompI.Parete > 0 && VectEleCompI.Parete <= Wall.Pareti_NTot){
			//DISEGNA QUOTE ALLA PARETE: LATERALI, CENTRATE OL CTR
			if (VectEleCompI.QuoteWallSx == 1 && VectEleCompI.QuoteWallDaCx == 0){
				Draw_Quota_Ang(0, 0, VectEleCompI.OrigineRelX(), 0, Global.um_umatt_toString(VectEleCompI.OrigineRelX(), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallSx == 1 && VectEleCompI.QuoteWallDaCx == 1){
				Draw_Quota_Ang(0, 0, VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), 0, Global.um_umatt_toString(VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallDx == 1 && VectEleCompI.QuoteWallDaCx == 0){
				Draw_Quota_Ang(VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX, 0, Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), 0, Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX() + VectEleCompI.Box.DimX), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
			if (VectEleCompI.QuoteWallDx == 1 && VectEleCompI.QuoteWallDaCx == 1){
				Draw_Quota_Ang(VectEleCompI.OrigineRelX() + (VectEleCompI.Box.DimX / 2), 0, Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX()+ (VectEleCompI.Box.DimX / 2)), 0, Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete - (VectEleCompI.OrigineRelX()+ (VectEleCompI.Box.DimX / 2)), false), 50 + (50 + (VectEleCompI.OrigineRelY() / 8)), VectEleCompI.Parete, paintElementoQuoteLinea, paintElementoQuoteTesto, canvas);
			}
		}
			
		if (Global.opt_Ele_ShowCircle){	
			//icona toolpad
			Matrix gfxMatrix = new Matrix();
			// Centre the toolpad bitmap on its anchor point.
			gfxMatrix.postTranslate(-img_toolpad_dimX / 2, -img_toolpad_dimY / 2);
			if (VectEleCompI.ToolPadType == 0) {
				//toolpad in basso al centro
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX / 2), Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ));
			} else if (VectEleCompI.ToolPadType == 1) {
				//toolpad al centro
				gfxMatrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Box.DimX / 2), Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimZ / 2));
			}
			gfxMatrix.postTranslate(- Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX, - Prj.VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY);
			gfxMatrix.postRotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
			gfxMatrix.postTranslate(+ Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, + Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			canvas.drawBitmap(img_toolpad, gfxMatrix, paintElementi);
		}
	}

	private void onDraw_VectEleComp_Simboli_Elabora(Canvas canvas, VectEleComp_Def VectEleCompI) {
		// Different line-draw colour.
		final int paintElementiExt_ColorOld = paintElementiExt.getColor();
		
		paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
		
		// Simboli holds one command per CRLF-separated line. Each line is a name and its
		// parameters, separated at the first space. Names are compared case-insensitively, and
		// unknown names are skipped.
		String[] comandi = VectEleCompI.Simboli.split(CrLf);
		for (int nCmd = 0; nCmd < comandi.length; nCmd++) {
			//Prendo singolo comando: nome e parametri
			String[] comando = comandi[nCmd].trim().split(" ", 2);
			//comando[0]	nome del comando
			//comando[1] 	sono i Parametri di comando[0]
			if (comando[0].compareToIgnoreCase("LineaPP") == 0 || comando[0].compareToIgnoreCase("LineaP") == 0 || comando[0].compareToIgnoreCase("LineaP2D") == 0) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_LineaP(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[4]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("RetP") == 0 || comando[0].compareToIgnoreCase("Ret2D") == 0) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Rettangolo(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[4]), Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("EllipseP") == 0 || comando[0].compareToIgnoreCase("Ellipse2D") == 0) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Cerchio(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]), Float.valueOf(par[4]), Float.valueOf(par[2]));
			} else if (comando[0].compareToIgnoreCase("Arco3PP") == 0 || comando[0].compareToIgnoreCase("Arco3P") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Arco(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]), Float.valueOf(par[4]), Float.valueOf(par[5]));
			} else if (comando[0].compareToIgnoreCase("Testo2DP") == 0 || comando[0].compareToIgnoreCase("Testo2D") == 0 ) {
				// The split is limited to 4 parts so the text in par[3] can contain spaces.
				String[] par = comando[1].trim().split(" ", 4);
				onDraw_cmd_Testo(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]), Float.valueOf(par[1]), Float.valueOf(par[2]), par[3]);
			} else if (comando[0].compareToIgnoreCase("MisuraP") == 0 || comando[0].compareToIgnoreCase("Misura2D") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_Quota(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]));
			} else if (comando[0].compareToIgnoreCase("MisuraPTxt") == 0 || comando[0].compareToIgnoreCase("Misura2DTxt") == 0 ) {
				String[] par = comando[1].trim().split(" ");
				onDraw_cmd_QuotaTesto(canvas, VectEleCompI, Float.valueOf(par[0]), Float.valueOf(par[1]) , Float.valueOf(par[2]), Float.valueOf(par[3]));
			}     
		}

			paintElementiExt.setColor(paintElementiExt_ColorOld);
	}
}
