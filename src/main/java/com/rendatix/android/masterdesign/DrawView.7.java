package com.rendatix.android.masterdesign;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {

	/**
	 * Static, so every DrawView shares it. 0 selects the plan grid and 1 the front view of the
	 * current wall.
	 */
	public static int Vista_Attuale = 0;

	/**
	 * getResources() works in field initializers because they run after the View superclass
	 * constructor has finished.
	 */
	final Bitmap img_cerchio = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_proj_par_01);
	final Bitmap img_cerchio_sel = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_proj_par_01_sel);

	final Bitmap img_parete_precedente = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_pareti_cambia_precedente);
	final Bitmap img_parete_prossima = BitmapFactory.decodeResource(getResources(),
			R.drawable.ic_pareti_cambia_prossima);

	/**
	 * Field initializers run in declaration order, so img_cerchio must be declared above these
	 * lines or its size would be read before it is decoded.
	 */
	final int img_cerchio_dimX = img_cerchio.getWidth();
	final int img_cerchio_dimY = img_cerchio.getHeight();

	float DrawView_Margine = 10;
	float DrawView_TraslX = 0;
	float DrawView_TraslY = 0;

	public int ModalitaTouch;

	// **********************************************************************
	// The rendering functions (visual representation)
	// **********************************************************************

	// pointsParetiDraw
	List<Point> pointsParetiDraw = new ArrayList<Point>();
	// centers of the wall circles, used for the "touch" signal
	List<Point> pointsParetiTouch = new ArrayList<Point>();

	// Paint objects for different usages
	Paint paint = new Paint();
	public Canvas canvas_shadow;
	
	Paint paintPareteTesto = new Paint();

	/**
	 * Color for wall name when displayed from different positions
	 */
	Paint paintPareteTestoFrontale = new Paint();
	Paint paintPareteTestoPianta = new Paint();

	Paint paintPareteDisegnoLinea = new Paint();
	Paint paintPareteProiezioneDisegnoLinea = new Paint();
	Paint paintPareteDisegnoFreccia = new Paint();
	Paint paintPareteDisegnoAngolo = new Paint();
	Paint paintPareteTestoAngolo = new Paint();

	Paint paintElementiExt = new Paint();

	Paint paintGrid = new Paint();

	Paint paintElementoQuoteLinea = new Paint();
	Paint paintElementoQuoteTesto = new Paint();

	// ************************************************************************************

	private void onDraw_Pareti_List_Pianta(Canvas canvas) {


		// *********************************************************************************
		// Also, calculate the info used for "touch" signal
		pointsParetiTouch.clear();
		// *********************************************************************************

		Point startPoint = new Point();
		int pointIndex = 0;
		PareteDef parete = new PareteDef();

		// for each wall
		for (Point point : pointsParetiDraw) {
			pointIndex++;
			// if it is the starting point of the wall
			if (point.start) {
				// then only set the start point of the wall
				startPoint = point;
			} else {
				/*
				 * If the wall has no number label, then skip its processing
				 * and only move the start point.
				 */
				if (point.label.length() == 0) {
					// A point without a label still becomes the start of the next segment, so the
					// chain of walls stays connected.
					startPoint = point;
					continue;
				}
				
				// Throws NumberFormatException on a non-numeric label. Empty labels are already
				// skipped above.
				int nParete = Integer.parseInt(point.label);
				parete = Wall.Pareti(nParete);

				// define the paint of the shadow layer
				Paint shadow_paint = new Paint();
				// Each wall's touch-layer stroke gets its own colour from its number, e.g. wall 3
				// gives the ARGB int -1000003. A pixel read from canvas_shadow therefore tells
				// which wall was hit.
				shadow_paint.setColor(-(1000000 + nParete));
				shadow_paint.setStyle(Paint.Style.STROKE);
				// The wide 20 px stroke makes the touch band easier to hit than the visible line.
				shadow_paint.setStrokeWidth(20);

				if (parete.Proiezione) { // if the wall is projected
					// draw the projection
					canvas.drawLine(startPoint.x + DrawView_TraslX, startPoint.y + DrawView_TraslY,
							point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							paintPareteProiezioneDisegnoLinea);
					// draw also the touch layer
					canvas_shadow.drawLine(startPoint.x + DrawView_TraslX, startPoint.y
							+ DrawView_TraslY, point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							shadow_paint);
				} else {
					// draw a normal wall (no projection)
					canvas.drawLine(startPoint.x + DrawView_TraslX, startPoint.y + DrawView_TraslY,
							point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							paintPareteDisegnoLinea);
					// draw also the touch layer
					canvas_shadow.drawLine(startPoint.x + DrawView_TraslX, startPoint.y
							+ DrawView_TraslY, point.x + DrawView_TraslX, point.y + DrawView_TraslY,
							shadow_paint);
				}
				
				// *********************************************************************************
				// Draw the end of wall
				// *********************************************************************************
				PointPol pPol = new PointPol(); 
				// The vector runs from the end point back toward the start. Lines at its angle ±15
				// degrees, 10 px long, form the arrowhead at the wall's end.
				pPol = Wall.CoordCartAPol(startPoint.x - point.x, startPoint.y - point.y);

				PointCart pCart = new PointCart(); 
				pCart = Wall.CoordPolACart(10,  pPol.angolo + 15);
				canvas.drawLine(
						point.x + DrawView_TraslX, 
						point.y + DrawView_TraslY,
						pCart.x + point.x + DrawView_TraslX,
						pCart.y + point.y + DrawView_TraslY,
						paintPareteDisegnoFreccia);
				pCart = Wall.CoordPolACart(10,  pPol.angolo - 15);
				canvas.drawLine(
						point.x + DrawView_TraslX, 
						point.y + DrawView_TraslY,
						pCart.x + point.x + DrawView_TraslX,
						pCart.y + point.y + DrawView_TraslY,
						paintPareteDisegnoFreccia);
				
				// *********************************************************************************
				// Draw the angle of the wall, at the end/starting point
				// *********************************************************************************
				if (parete.AngoloParPrec != 0) {
					RectF retArco = new RectF();
					retArco.left = startPoint.x + DrawView_TraslX - 20;
					retArco.right = startPoint.x + DrawView_TraslX + 20;
					retArco.top = startPoint.y + DrawView_TraslY -20;
					retArco.bottom = startPoint.y + DrawView_TraslY + 20;
					// The arc has radius 20 around the start point and sweeps AngoloParPrec
					// degrees beginning at the wall's own direction.
					canvas.drawArc(retArco, parete.AngoloAsseX,
							parete.AngoloParPrec, false, paintPareteDisegnoAngolo);
					
					// *********************************************************************************
					// Draw the angle's value
					// *********************************************************************************
					PointCart pCartAngTxt = new PointCart(); 
					// The label sits 30 px out along the arc's bisector, e.g. AngoloAsseX 0 and
					// AngoloParPrec 90 put it at 45 degrees.
					pCartAngTxt = Wall.CoordPolACart(30,  parete.AngoloAsseX + parete.AngoloParPrec/2);
					canvas.drawText( 
							String.valueOf(
									Math.round(parete.AngoloParPrec)
									) + "°" ,
							startPoint.x + DrawView_TraslX + pCartAngTxt.x, 
							startPoint.y + DrawView_TraslY + pCartAngTxt.y,
							paintPareteTestoAngolo
					);
				}
				
				Point CerchioTestoParetePos = new Point();
				// Midpoint of the wall, e.g. start (0,0) and end (100,40) give (50,20). It is
				// stored without the translation, unlike the drawn coordinates.
				CerchioTestoParetePos.x = startPoint.x + (point.x - startPoint.x) / 2;
				CerchioTestoParetePos.y = startPoint.y + (point.y - startPoint.y) / 2;
				// *********************************************************************************
				// Also, calculate the wall's circle position for "touch" signal
				pointsParetiTouch.add(CerchioTestoParetePos);
				// *********************************************************************************
		
				// if set, then draw the wall description (name) and e circular button
				Point TestoParetePos = new Point();
				String DesParete = point.label;
				
				if (Global.opt_Wall_ShowCircle) {
					if (Wall.Parete_Attuale == nParete) { // if it is the current wall
						// draw the button with cross target
						canvas.drawBitmap(img_cerchio_sel, CerchioTestoParetePos.x + DrawView_TraslX - img_cerchio_dimX / 2, CerchioTestoParetePos.y + DrawView_TraslY - img_cerchio_dimY / 2,
								shadow_paint);
						// and set the red color to the text
						paintPareteTesto.setColor(Color.RED);
					} else {
						// draw the button with normal target
						canvas.drawBitmap(img_cerchio, CerchioTestoParetePos.x + DrawView_TraslX - img_cerchio_dimX / 2, CerchioTestoParetePos.y + DrawView_TraslY - img_cerchio_dimY / 2,
								shadow_paint);
						// paintPareteTesto is shared by every wall, so its colour must be set on
						// each pass before the text is drawn.
						paintPareteTesto.setColor(Color.DKGRAY);
					}
					TestoParetePos.x = CerchioTestoParetePos.x;
					// Moving the baseline down half the text size centres the label vertically on
					// the circle.
					TestoParetePos.y = CerchioTestoParetePos.y
							+ paintPareteTesto.getTextSize() / 2 - 1;

					// if we are in "Components Insert Mode" 
					// then draw the word name with > <
					if (ModalitaTouch == 2) {
						// if the wall in procession is the current
						if (Prj.VectEleComp_ins.Parete ==  Integer.parseInt(point.label)) {
							// draw the char: >
							DesParete = "> " + DesParete + " <";
						}		
					}
					
					// *************************************************************************
					// Draw the text (""description" of the wall in PLAN)
					// *************************************************************************
					canvas.drawText(DesParete,
							DrawView_TraslX + TestoParetePos.x,
							DrawView_TraslY + TestoParetePos.y, paintPareteTesto);
				} // when the wall's number label is drawn
									

				// ************************************************************************
				// Draw the optional description
				// ************************************************************************

				// *************************************************************************
				if (parete.Descrizione.length()>0) {

					// set the position for drawing (start point of the wall)
					TestoParetePos.x = startPoint.x;
					// canvas.restore() below undoes the translate and rotate, so the segments
					// drawn after this are unaffected.
					TestoParetePos.y = startPoint.y;
					// translate the point to the start of the wall
					canvas.save();
					// The translation must come before the rotation so the text turns about the
					// wall's start point.
					canvas.translate(DrawView_TraslX+ TestoParetePos.x, DrawView_TraslY + TestoParetePos.y);
					// draw the text inclined as the wall
					canvas.rotate(parete.AngoloAsseX); 
					// This runs after the rotation, so the offset is along and across the wall
					// rather than screen X/Y.
					canvas.translate(2, -4); // add some spacing (distance) from the line of the wall
					canvas.drawText(
							parete.Descrizione,
							0,
							0,
							paintPareteTestoPianta);
					// restore saved position
					canvas.restore();

				}

				// *************************************************************************
				// Draw the outer quote (if set)
				// *************************************************************************

				if (parete.QuotaMostra) {
					// DesParete is reused here to hold the length label for the quote.
					DesParete = Global.um_umatt_toString(parete.LungParete, true);
					paintElementiExt.setStrokeWidth(1);
					this.Draw_Quota_Ang(parete.startX,
							parete.startZ, parete.LungParete,
							parete.AngoloAsseX, DesParete,
							parete.QuotaDistanza, 0,
							paintElementoQuoteLinea,
							paintElementoQuoteTesto, canvas);
					paintElementiExt.setStrokeWidth(2);
				}
			}
			// Every point, start or end, becomes the start of the next segment, so consecutive
			// points form a polyline.
			startPoint = point;
		} 
	}
	
	// ************************************************************************************

	private void onDraw_Pareti_List_Frontale(Canvas canvas, int nParete) {

		// if there is no wall, no need of processing this function
		if (nParete <= 0 ||	nParete > Wall.Pareti_NTot)
			return;

		// Clearing the list means the plan's wall circles do not react to touches in the front
		// view.
		pointsParetiTouch.clear();
		Point startPoint = new Point();
		PareteDef parete = new PareteDef();

		parete = Wall.Pareti(nParete);

		// *************************************************************************
		// Draw the wall's outline					
		// *************************************************************************
		RectF rect = new RectF();
		rect.left = DrawView_Margine + DrawView_TraslX;
		rect.top =  DrawView_Margine + DrawView_TraslY;
		// The outline is the wall's length by its height, converted from mm to pixels.
		rect.right = DrawView_Margine + DrawView_TraslX + Wall.conv_mm_to_px_X(0, parete.LungParete);
		rect.bottom =  DrawView_Margine + DrawView_TraslY + Wall.conv_mm_to_px_Y(0, parete.AltezzaParete);
		if (parete.Proiezione) { // if it is a projection, use the projection paint
			canvas.drawRect(rect, paintPareteProiezioneDisegnoLinea);
		} else {
			canvas.drawRect(rect, paintPareteDisegnoLinea);
		}
		
		// ************************************************************************
		// Draw the description of the wall
		// ************************************************************************
		
		canvas.save();
	    // The Y axis is flipped for the text, so the y below is negated. It lands 10 px past
	    // rect.bottom in the unflipped frame.
	    canvas.scale(1, -1); // flip it in the Y direction
		Point TestoParetePos = new Point();
		TestoParetePos.x = rect.left;
		TestoParetePos.y = -(rect.bottom + 10);
		String DesParete ;
		if (Wall.Pareti(Wall.Parete_Attuale).Proiezione) {
			// getText returns a CharSequence. The cast holds for plain, unstyled string resources.
			DesParete = (String) MD_main.main_context.getResources().getText(R.string.proiezione);
		} else {
			DesParete = (String) MD_main.main_context.getResources().getText(R.string.parete);
		}
		
		DesParete = DesParete + " n.:" + String.valueOf(Wall.Parete_Attuale) + " "
				+ Wall.Pareti(Wall.Parete_Attuale).Descrizione;
		
		// *************************************************************************
		// Draw the text (""description" of the wall in FRONTAL)
		// *************************************************************************
		canvas.drawText(DesParete,
				TestoParetePos.x, TestoParetePos.y, paintPareteTestoFrontale);
	    canvas.restore(); // un-flip it


		// *************************************************************************
		// Draw the outer quote (if set)
		// *************************************************************************
		if (parete.QuotaMostra) {
			DesParete = Global.um_umatt_toString(parete.LungParete, true);
			paintElementiExt.setStrokeWidth(1);
			// In the front view the quote runs horizontally from the origin, offset by
			// -QuotaDistanza.
			this.Draw_Quota_Ang(0,
					-parete.QuotaDistanza, parete.LungParete, 0,
					DesParete, 50, 0, paintElementoQuoteLinea,
					paintElementoQuoteTesto, canvas);
			paintElementiExt.setStrokeWidth(2);
		}		


		
		// *********************************************************************
		// draw arrow to go to "previous wall"
		// *********************************************************************
		if (Wall.Parete_Attuale > 1) {
			
			// The previous arrow appears only when a lower wall number exists, and the next arrow
			// only below Pareti_NTot.
			canvas.drawBitmap(img_parete_precedente, 
					rect.left
					- img_parete_precedente.getWidth(),
					rect.bottom,
					paint);
		}
		// *********************************************************************
		// draw arrow to go to "next wall"
		// *********************************************************************
		if (Wall.Parete_Attuale < Wall.Pareti_NTot) {
			canvas.drawBitmap(img_parete_prossima, 
					rect.right,
					rect.bottom,
					paint);
		}
		
	}
	
	// ************************************************************************************

	
	private void onDraw_Grid(Canvas canvas) {
		
		/* GRID ITEM:
		 * Draw the grid on the background in the following manner:
		 * perform steps of espacing of the grid, from left (0,0) to the right, incrementing
		 * the x position of the following fixed value (Grid_Dim_UN). 
		 * Draw a line vertical starting from
		 * the X=0, Y=0 for the whole height given by the global maximum measure.
		 */

		float Grid_Dim_UN = Wall.conv_mm_to_px_X(0, Global.um_umatt_to_mm(Global.opt_Grid_Dim));

		// In plan view the loops use <=, so both edge lines are drawn.
		if (Vista_Attuale == 0) {
			// Step: draw the grid
			int Grid_ItotX = Math.round(Wall.conv_mm_to_px_X(0, Global.um_umatt_to_mm(Global.opt_Grid_DimXMax)) / Grid_Dim_UN);
			// The plan grid extent is rounded to whole steps, e.g. a 1000 px maximum with a 30 px
			// step gives round(33.3) = 33 steps, or 990 px.
			float Grid_DimX = Grid_ItotX * Grid_Dim_UN;
			int Grid_ItotY = Math.round(Wall.conv_mm_to_px_Y(0, Global.um_umatt_to_mm(Global.opt_Grid_DimYMax)) / Grid_Dim_UN);
			// The (int) cast truncates the height to whole pixels. The width above keeps its
			// fraction.
			float Grid_DimY = (int) (Grid_ItotY * Grid_Dim_UN);
			// Lines that follows Y axis
			for (int IGrid = 0; IGrid <= Grid_ItotY; IGrid++) { 
				canvas.drawLine(
						DrawView_TraslX + DrawView_Margine, 
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						DrawView_TraslX + DrawView_Margine + Grid_DimX,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						paintGrid);
			}
			// Lines that follows X axis
			for (int IGrid = 0; IGrid <= Grid_ItotX; IGrid++) {
				canvas.drawLine(
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX, 
						DrawView_Margine + DrawView_TraslY,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY + Grid_DimY,
						paintGrid);
			}


		} else if (Vista_Attuale == 1) {
			// Step: draw the FRONT VIEW
			// Draw the grid within the length and the height of the current wall
			int Grid_ItotX = Math.round(Wall.conv_mm_to_px_X(0, Wall.Pareti(Wall.Parete_Attuale).LungParete) / Grid_Dim_UN);
			float Grid_DimX = Wall.conv_mm_to_px_X(0, Wall.Pareti(Wall.Parete_Attuale).LungParete);
			int Grid_ItotY = Math.round(Wall.conv_mm_to_px_Y(0, Wall.Pareti(Wall.Parete_Attuale).AltezzaParete) / Grid_Dim_UN);
			float Grid_DimY = Wall.conv_mm_to_px_Y(0, Wall.Pareti(Wall.Parete_Attuale).AltezzaParete) ;
			// Lines that follows Y axis
			for (int IGrid = 0; IGrid < Grid_ItotY; IGrid++) { 
				canvas.drawLine(
						DrawView_TraslX + DrawView_Margine, 
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						DrawView_TraslX + DrawView_Margine + Grid_DimX,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslY,
						paintGrid);
			}
			// Lines that follows X axis
			for (int IGrid = 0; IGrid < Grid_ItotX; IGrid++) {
				canvas.drawLine(
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY,
						IGrid * Grid_Dim_UN + DrawView_Margine + DrawView_TraslX,
						DrawView_Margine + DrawView_TraslY + Grid_DimY,
						paintGrid);
			}
		}
	}

}
