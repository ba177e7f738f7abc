package com.rendatix.android.masterdesign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * View that draws the project in plan or front view. Each element is drawn both on the visible
 * canvas and on canvas_shadow.
 */
public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {
	// ============================== VARIABILI GLOBALI ==============================
	public static int Vista_Attuale=0;	// Vista attuale: 0=pianta, 1=frontale

	public Canvas canvas_shadow; // CANVAS relativo al shadow
	
	// Oggetti usati per disegnare
	Paint paintElementi = new Paint();
	Paint paintElementiOmbra = new Paint();
	Paint paintToolPad = new Paint();
	Paint paintElementoQuoteLinea = new Paint();
	Paint paintElementoQuoteTesto = new Paint(); 
	
	/**
	 * Decoded once per view. Its size, read below, is used to centre the selection circle.
	 */
	final Bitmap img_toolpad  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_toolpad_01);
	final int img_toolpad_dimX=img_toolpad.getWidth();
	final int img_toolpad_dimY=img_toolpad.getHeight();

	
	// ================================== PIANTA FRONTALE
	private void onDraw_VectEleComp_Frontale(VectEleComp_Def VectEleCompI, Canvas canvas, int VectElecompNProg) {

		float TraslazioneAssX=0; // (pixel) traslazione spostamento per rotazioni diverse da zero
		// Stays 1 without rotation. Otherwise it is |V4.x-V3.x|/DimX, the part of the width still
		// seen along x. For example, a span of 300 for a DimX of 600 gives 0.5, which narrows the
		// image and the width dimension.
		float scalaRotazione=1;	 // scala per rotazioni diverse da zero
		
		// Elements without the value 2 set in ViewType draw nothing here.
		if ((VectEleCompI.ViewType&2)!=0) {
			// Fills the static Prj fields for pixel position, relative offset and scale that every
			// step below reads. It must run before any of them is used.
			Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);

			if (VectEleCompI.Rotazione!=0) {
				// Balanced by the two restores at the end, which run under the same Rotazione
				// condition.
				canvas.save();
				canvas_shadow.save();
				// (x,z) coordinate piano locale x,z
				PointPol V2p=Wall.CoordCartAPol(VectEleCompI.Box.DimX,0.0);
				// Box corners in the local x,z plane, rotated about the origin by Rotazione:
				// V2=(DimX,0), V3=(DimX,DimZ), V4=(0,DimZ).
				PointCart V2=Wall.CoordPolACart(V2p.lunghezza,V2p.angolo+VectEleCompI.Rotazione);
				//
				PointPol V3p=Wall.CoordCartAPol(VectEleCompI.Box.DimX,VectEleCompI.Box.DimZ);
				PointCart V3=Wall.CoordPolACart(V3p.lunghezza,V3p.angolo+VectEleCompI.Rotazione);
				//
				PointPol V4p=Wall.CoordCartAPol(0.0,VectEleCompI.Box.DimZ);
				PointCart V4=Wall.CoordPolACart(V4p.lunghezza,V4p.angolo+VectEleCompI.Rotazione);
				// (x,z) coordinate piano locale x,z
				RectF r = new RectF();
				//
				scalaRotazione=(float)(Math.abs(V4.x-V3.x)/VectEleCompI.Box.DimX);
				r.top=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY;
				r.bottom=  r.top+ Wall.conv_mm_to_px_Y(0, VectEleCompI.Box.DimY);
				{
				// Each of the four faces of the rotated footprint covers the x range between two
				// consecutive corners (origin, V2, V3, V4, back to origin), at full element
				// height. Depending on the angle, left can be greater than right.
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V2.x);
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V2.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V3.x);
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V3.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V4.x);
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				{
				r.left=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX + Wall.conv_mm_to_px_X(0, V4.x);
				r.right=Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX -Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
				canvas.drawRect(r, paintElementiOmbra);
				canvas_shadow.drawRect(r, new Paint());
				}
				// Shift by the smaller of V3.x and V4.x so that the image and the dimensions drawn
				// next start at the left end of the far face. Their width is scaled by
				// scalaRotazione, so they cover exactly the span between V3.x and V4.x.
				if (V4.x<V3.x) {
					TraslazioneAssX=  Wall.conv_mm_to_px_X(0, V4.x);
				} else {
					TraslazioneAssX=  Wall.conv_mm_to_px_X(0, V3.x);
				}
				canvas.translate(TraslazioneAssX,0);
				canvas_shadow.translate(TraslazioneAssX,0);
			}

			if (VectEleCompI.Bitmap_Immagine_FR!=null) {
				// Post operations apply after the earlier ones. Flips and their shifts act in
				// bitmap space, then the scale is applied, and only the last translate moves the
				// image to the element's pixel origin.
				Matrix matrix = new Matrix();
				// Any Varianti text containing PAR_Lato=1 mirrors the image left to right.
				boolean Varianti_Lato_reverse=VectEleCompI.Varianti.contains("PAR_Lato=1");
				if (Varianti_Lato_reverse) {
					// ribalta immagine (inverti lato dx-sx)
					float scaleX=-1f;
					float scaleY=1f;
					matrix.postScale(scaleX,scaleY);
					matrix.postTranslate(Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_FR.getWidth())/ Prj.VectEleComp_Calc_posPixel_da_posXY_scala,
							0);
				}
				// ribalta in verticale
				matrix.postScale(1f,-1f);
				matrix.postTranslate(0,
						Wall.conv_mm_to_px_X(0, VectEleCompI.Bitmap_Immagine_FR.getHeight())/ Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
				// Only X takes scalaRotazione, so a rotated element keeps its height and is drawn
				// narrower.
				matrix.postScale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX*Global.opt_Immagini_inSampleSize*4*scalaRotazione,
								 Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY*Global.opt_Immagini_inSampleSize*4);
				matrix.postTranslate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX,
						            Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
				canvas.drawBitmap(VectEleCompI.Bitmap_Immagine_FR, matrix, paintElementi);
				// Same matrix as the visible image, so the shadow covers the same pixels. It is
				// recoloured from the negated element number VectElecompNProg.
				canvas_shadow.drawBitmap(  bitmap_colorImage(VectEleCompI.Bitmap_Immagine_FR,-VectElecompNProg), matrix, new Paint());
			} else {
				// senza immagine e senza simboli: disegno alternativo dell'elemento
				if (VectEleCompI.Simboli.length()==0) {
					onDraw_VectEleComp_NoPNG_Frontale(canvas,VectEleCompI);
					onDraw_VectEleComp_NoPNG_shadow_Frontale(canvas_shadow, VectEleCompI,VectElecompNProg);
				}
			}
			// ################################################################################################
			// se deve disegnare i simboli, lo fa
			if (VectEleCompI.Simboli.length()!=0) {
				onDraw_VectEleComp_Simboli_Elabora(canvas,VectEleCompI);
				onDraw_VectEleComp_shadow_Simboli_Elabora(canvas_shadow,VectElecompNProg);
			}
			// ################################################################################################
			// QUOTATURE
			// ################################################################################################
			// *** DIMENSIONI ORIZZONTALI/VERTICALI ********************************************************************************************
			if (VectEleCompI.QuoteDimX==1) {
				// The line length follows the rotated projection, but the label still shows the
				// full DimX. The offset grows with height, for example OrigineRelY 800 gives
				// 50+100=150.
				Draw_Quota_Ang (VectEleCompI.OrigineRelX(),
							    -100,
							    VectEleCompI.Box.DimX*scalaRotazione,
							    0,
							    Global.um_umatt_toString(VectEleCompI.Box.DimX,false),
								50+VectEleCompI.OrigineRelY()/8,
								0,
								paintElementoQuoteLinea,
								paintElementoQuoteTesto,
								canvas);
			}
			if (VectEleCompI.QuoteDimY==1) {
				Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							    VectEleCompI.OrigineRelY(),
							    VectEleCompI.Box.DimY,
							    90f,
							    Global.um_umatt_toString(VectEleCompI.Box.DimY,false),
								50,
								0,
								paintElementoQuoteLinea,
								paintElementoQuoteTesto,
								canvas);
			}
			// *** QUOTATURE VERSO SINISTRA --- DESTRA --- INFERIORE --- SUPERIORE **************************
			if (VectEleCompI.Parete>0 && VectEleCompI.Parete <= Wall.Pareti_NTot) {
				// QUOTATURA A SINISTRA (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallSx==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Wall dimensions are drawn only for Parete between 1 and Pareti_NTot, which
					// keeps the Wall.Pareti lookups below within range.
					Draw_Quota_Ang (0,
							        0,
							        VectEleCompI.OrigineRelX(),
							        0,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelX(),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallSx==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (0,
							        0, // parte parete
							        VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A DESTRA (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallDx==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Distance from the element's right edge to the wall end. For example, with
					// LungParete 3000, OrigineRelX 1000 and DimX 600, this gives 1400; the centre
					// variant gives 1700.
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX,
							        0,
							        Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX),
							        0,
							        Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallDx==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2),
							        0,
							        Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).LungParete-(VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2),false),
            						100+(50+VectEleCompI.OrigineRelY()/8),
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A INFERIORE (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallInf==1 && VectEleCompI.QuoteWallDaCx==0) {
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							        0,
							        VectEleCompI.OrigineRelY(),
							        90,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelY(),false),
									50,
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				if (VectEleCompI.QuoteWallInf==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							        0,
							        VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,
							        90,
							        Global.um_umatt_toString(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,false),
									0,
									VectEleCompI.Parete,
									paintElementoQuoteLinea,
									paintElementoQuoteTesto,
									canvas);
				}
				// QUOTATURA A SUPERIORE (da origine parete vs origine ELEMENTO GRAFICO)
				if (VectEleCompI.QuoteWallSup==1 && VectEleCompI.QuoteWallDaCx==0) {
					// Distance from the element's top to the wall top. For example, with
					// AltezzaParete 2700, OrigineRelY 1500 and DimY 700, this gives 500.
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()-100,
							VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY,
							Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY),
							90,
							Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY),false),
							50,
							VectEleCompI.Parete,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto,
							canvas);
				}
				if (VectEleCompI.QuoteWallSup==1 && VectEleCompI.QuoteWallDaCx==1) {
					// *CX =quotatura verso il CENTRO
					Draw_Quota_Ang (VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2,
							VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2,
							Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2),
							90,
							Global.um_umatt_toString(Wall.Pareti(VectEleCompI.Parete).AltezzaParete-(VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2),false),
							0,
							VectEleCompI.Parete,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto,
							canvas);
				}
			}
			// Only the visible canvas is shifted back, so the selection circle below is placed
			// from the unshifted origin. canvas_shadow keeps the shift until its restore.
			if (VectEleCompI.Rotazione!=0) {
				canvas.translate(-TraslazioneAssX,0);
			}
			// ************************************************************************************************
			// DISEGNA CIRCOLINO TOOLPAD DI SELEZIONE
			// ************************************************************************************************
			if (Global.opt_Ele_ShowCircle) {
				Point P = new Point();
				canvas.save();
				// ToolPadType 0 anchors the circle at the bottom centre, 1 at the centre, and 2 or
				// any rotation at the origin. Other types with no rotation draw no circle.
				if (VectEleCompI.ToolPadType==0 && VectEleCompI.Rotazione==0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2)+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY())+ MD_main.drawView.DrawView_TraslY ;
					// Moving by half the image size and then flipping y centres the image on P. It
					// spans P.y+dimY/2 down to P.y-dimY/2.
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				} else if (VectEleCompI.ToolPadType==1 && VectEleCompI.Rotazione==0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX()+VectEleCompI.Box.DimX/2)+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY()+VectEleCompI.Box.DimY/2)+ MD_main.drawView.DrawView_TraslY ;
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				} else if (VectEleCompI.ToolPadType==2 || VectEleCompI.Rotazione!=0) {
					P.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, VectEleCompI.OrigineRelX())+ MD_main.drawView.DrawView_TraslX ;
					P.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, VectEleCompI.OrigineRelY())+ MD_main.drawView.DrawView_TraslY ;
					canvas.translate(P.x - img_toolpad_dimX/2,P.y + img_toolpad_dimY/2);
					canvas.scale(1f,-1f);
					canvas.drawBitmap(img_toolpad,0,0,paintToolPad);
				}
				canvas.restore();
			}
			// ************************************************************************************************
			if (VectEleCompI.Rotazione!=0) {
				canvas.restore();
				canvas_shadow.restore();
			}
		}
	}


	private void onDraw_Pareti_List(Canvas canvas) {
		// Values other than 0 and 1 draw no walls.
		if (Vista_Attuale==0) {
			onDraw_Pareti_List_Pianta(canvas);
		} else if (Vista_Attuale==1) {
			onDraw_Pareti_List_Frontale(canvas,Wall.Parete_Attuale);
		}
	}

}
