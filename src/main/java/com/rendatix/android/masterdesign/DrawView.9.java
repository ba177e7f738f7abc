package com.rendatix.android.masterdesign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import java.util.List;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {

	Paint paint = new Paint();
	/**
	 * This is static, so every DrawView shares the current view. Values other than 0 and 1 draw no
	 * positioning overlay.
	 */
	public static int Vista_Attuale = 0;                                                    // 0 = pianta, 1 = frontale
 	Point pointSelect = new Point();
 	Paint paintCursor = new Paint();
 	Paint paintCursorLine = new Paint();
 	Paint paintCursorTesto = new Paint();	
 	Paint paintTools = new Paint();	
 	Paint paintToolsTesto = new Paint();
 	/**
 	 * Each instance decodes its own copies of these bitmaps when it is constructed.
 	 */
 	final Bitmap img_camera_rotazione_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_rotazione_piu);
 	final Bitmap img_camera_rotazione_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_rotazione_meno);
 	final Bitmap img_camera_focus_rotazione_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazione_piu);
 	final Bitmap img_camera_focus_rotazione_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazione_meno);
 	final Bitmap img_camera_focus_rotazionex_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazionex_piu);
 	final Bitmap img_camera_focus_rotazionex_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_camera_focus_rotazionex_meno);
 	final Bitmap img_dimx_piu = BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_piu);
 	final Bitmap img_dimx_meno = BitmapFactory.decodeResource(getResources(), R.drawable.skin_dimx_meno);
 	final Bitmap img_ok = BitmapFactory.decodeResource(getResources(), R.drawable.skin_ok);
 	final Bitmap img_cancel = BitmapFactory.decodeResource(getResources(), R.drawable.skin_cancel);
 	/**
 	 * Icon side scales with horizontal density. For example, 40·320/160 = 80 px at 320 xdpi.
 	 */
 	public int img_icons_dimx = (int)(40 * Global.metrics.xdpi / 160);
 	public boolean touch_ok_attivo = true;
 	float DrawView_TraslX = 0;
 	float DrawView_TraslY = 0;
 	float DrawView_TraslAsseX = 0;
 	float DrawView_TraslAsseY = 0;
 	
 	public boolean ModalitaTouch_InProgress;public int ModalitaTouch_NPuntiDaAcquisire;
 	public int ModalitaTouch_NPuntiAcquisiti;
 	List<Point> pointsTouch_mm; 
 	List<Point> pointsTouch_px;
 	public int getDimY;
	
	private void onDraw_EleCamera_Posizionamento(Canvas canvas) {
		// Nothing is drawn unless touch mode is in progress.
		if ((ModalitaTouch_InProgress) && (Vista_Attuale == 0)) {
			onDraw_EleCamera_Posizionamento_Pianta(canvas);
		} else if ((ModalitaTouch_InProgress) && (Vista_Attuale == 1)) {
			onDraw_EleCamera_Posizionamento_Frontale(canvas);
		}
	}
	private void onDraw_EleCamera_Posizionamento_Pianta(Canvas canvas) {
		/** Sistema di riferimento per il puntatore: quello della vista pianta. */
		Point puntoCamera = new Point();
		float traslX;
		float traslY;
		// In plan view the selected point's y is the camera's Z. The target comes from
		// pointSelect_mm in millimetres, while the cursor is drawn at the pixel point pointSelect.
		puntoCamera.x = MD_main.drawView.pointSelect_mm.x;
		puntoCamera.y = MD_main.drawView.pointSelect_mm.y;
		// Loc and Focus get the same shift, so the camera moves rigidly: its view direction and
		// its distance to the focus stay unchanged.
		traslX = puntoCamera.x - Prj.EleCamera.LocX;
		traslY = puntoCamera.y - Prj.EleCamera.LocZ;
		Prj.EleCamera.LocX += traslX;
		Prj.EleCamera.LocZ += traslY;
		Prj.EleCamera.FocusX += traslX;
		Prj.EleCamera.FocusZ += traslY;
		
		/** Calcolo le coordinate polari del fuoco rispetto alla posizione della camera. */
		PointPol puntoCameraPolY = Wall.CoordCartAPol(Prj.EleCamera.FocusX - Prj.EleCamera.LocX, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		// This is the focus direction in the Y/Z plane. Only its angle is used, for the second
		// focus rotation label.
		PointPol puntoCameraPolX = Wall.CoordCartAPol(Prj.EleCamera.FocusY - Prj.EleCamera.LocY, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		/** Calcolo l'ampiezza inquadrata alla distanza del fuoco. */
		float AmpiezzaInFocus =(float)(puntoCameraPolY.lunghezza*Math.tan(Prj.EleCamera.Fov*0.017453292519943278/2)*2);
		onDraw_EleCamera_Pianta(canvas, Prj.EleCamera);
		
		// disegna un puntatore
		canvas.save();
		canvas.translate(pointSelect.x, pointSelect.y);
		canvas.drawCircle(0, 0, 6, paintCursor);
		paintCursorLine.setColor(Color.RED);		
		canvas.drawLine(-20, 0, 20, 0, paintCursorLine);
		paintCursorLine.setColor(Color.BLUE);		
		canvas.drawLine(0, -20, 0, 20, paintCursorLine);
        paintCursorTesto.setTextAlign(Paint.Align.LEFT);
		paintCursorTesto.setColor(Color.RED);		
		// The labels show the camera location after the move, not the cursor position.
		canvas.drawText("X=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocX), false), 4, -4, paintCursorTesto);
		paintCursorTesto.setColor(Color.BLUE);
        paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("Z=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocZ), false), -4, 14, paintCursorTesto);
		paintCursorTesto.setColor(Color.rgb(0, 147, 0));		
		canvas.drawText("Y=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocY), false), -4, -4, paintCursorTesto);
		canvas.restore();
		
		// mostra i comandi in basso
		canvas.save();
		// Controls form one row of square cells of side img_icons_dimx along the bottom edge. Slot
		// n starts at n·img_icons_dimx, and slots 0 to 9 are used.
		canvas.translate(0, getDimY-img_icons_dimx);

		canvas.drawBitmap(img_camera_rotazione_piu, null, new RectF(0*img_icons_dimx, 0, 0*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_rotazione_meno, null, new RectF(1*img_icons_dimx, 0, 1*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolY.angolo)) + "°", 1*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_dimx_piu, null, new RectF(2*img_icons_dimx, 0, 2*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_dimx_meno, null, new RectF(3*img_icons_dimx, 0, 3*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(Global.um_umatt_toString((int)Math.round(AmpiezzaInFocus), true), 3*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_camera_focus_rotazione_piu, null, new RectF(4*img_icons_dimx, 0, 4*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazione_meno, null, new RectF(5*img_icons_dimx, 0, 5*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		// The shown angle is the polar angle minus 270. For example, 300 is shown as 30°.
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolY.angolo)-180-90) + "°", 5*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_camera_focus_rotazionex_piu, null, new RectF(6*img_icons_dimx, 0, 6*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazionex_meno, null, new RectF(7*img_icons_dimx, 0, 7*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolX.angolo)-180-90) + "°", 7*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_ok, null, new RectF(8*img_icons_dimx, 0, 8*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_cancel, null, new RectF(9*img_icons_dimx, 0, 9*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.restore();
	}
	private void onDraw_EleCamera_Posizionamento_Frontale(Canvas canvas) {
		Point poitCameraFront;
		/** Corrispondenza tra sistema di riferimento in pianta e in frontale. */
		poitCameraFront = Matematica.TrasformaCoordDAPianta(Prj.EleCamera.LocX, Prj.EleCamera.LocZ);
		float traslX;
		float traslY;
		float traslZ;
		traslX = MD_main.drawView.pointSelect_mm.x - poitCameraFront.x;
		traslY = MD_main.drawView.pointSelect_mm.y - Prj.EleCamera.LocY;
		// Depth is fixed at zero, so a front-view move stays in the plane of the current wall.
		traslZ = 0;
		// correggi il sistema di riferimento della trasformazione temporanea
		Point poitTraslAss = Matematica.TrasformaCoordAPianta(traslX, traslZ);
		poitTraslAss.x = poitTraslAss.x - Wall.Pareti(Wall.Parete_Attuale).startX;
		poitTraslAss.y = poitTraslAss.y - Wall.Pareti(Wall.Parete_Attuale).startZ;
		Prj.EleCamera.LocX += poitTraslAss.x;
		Prj.EleCamera.LocY += traslY;
		Prj.EleCamera.LocZ += poitTraslAss.y;
		Prj.EleCamera.FocusX += poitTraslAss.x;
		Prj.EleCamera.FocusY += traslY;
		Prj.EleCamera.FocusZ += poitTraslAss.y;
		
		/** Calcolo le coordinate polari del fuoco rispetto alla posizione della camera. */
		PointPol puntoCameraPol = Wall.CoordCartAPol(Prj.EleCamera.FocusX - Prj.EleCamera.LocX, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		PointPol puntoCameraPolX = Wall.CoordCartAPol(Prj.EleCamera.FocusY - Prj.EleCamera.LocY, Prj.EleCamera.FocusZ - Prj.EleCamera.LocZ);
		
		/** Calcolo l'ampiezza inquadrata alla distanza del fuoco. */
		float AmpiezzaInFocus =(float)(puntoCameraPol.lunghezza*Math.tan(Prj.EleCamera.Fov*0.017453292519943278/2)*2);
		
		onDraw_EleCamera_Frontale(canvas, Prj.EleCamera);

		// disegna un puntatore
		canvas.save();
		canvas.translate(pointSelect.x, pointSelect.y);
		canvas.drawCircle(0, 0, 6, paintCursor);
		paintCursorLine.setColor(Color.RED);		
		canvas.drawLine(-20, 0, 20, 0, paintCursorLine);
		paintCursorLine.setColor(Color.rgb(0, 147, 0));		
		canvas.drawLine(0, -20, 0, 20, paintCursorLine);
		// This mirrors the vertical axis for the labels only. The restore below undoes it before
		// the toolbar is drawn.
		canvas.scale(+1, -1);
		paintCursorTesto.setTextAlign(Paint.Align.LEFT);
		paintCursorTesto.setColor(Color.RED);		
		canvas.drawText("X=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocX), false), 4, 14, paintCursorTesto);
		paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		paintCursorTesto.setColor(Color.rgb(0, 147, 0));		
		canvas.drawText("Y=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocY), false), -4, -4, paintCursorTesto);
		paintCursorTesto.setColor(Color.BLUE);		
		paintCursorTesto.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("Z=" + Global.um_umatt_toString((int)Math.round(Prj.EleCamera.LocZ), false), -4, 14, paintCursorTesto);
		canvas.restore();
		// The bottom controls are drawn between onDraw_Frontale_End and onDraw_Frontale_Start.
		// Keep this pairing and order so the toolbar sits outside the front-view transform.
		onDraw_Frontale_End(canvas);

		// mostra i comandi in basso
		canvas.save();
		canvas.translate(0, getDimY-img_icons_dimx);
		
		canvas.drawBitmap(img_camera_rotazione_piu, null, new RectF(0*img_icons_dimx, 0, 0*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_rotazione_meno, null, new RectF(1*img_icons_dimx, 0, 1*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPol.angolo)) + "°", 1*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_dimx_piu, null, new RectF(2*img_icons_dimx, 0, 2*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_dimx_meno, null, new RectF(3*img_icons_dimx, 0, 3*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(Global.um_umatt_toString((int)Math.round(AmpiezzaInFocus), true), 3*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_camera_focus_rotazione_piu, null, new RectF(4*img_icons_dimx, 0, 4*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazione_meno, null, new RectF(5*img_icons_dimx, 0, 5*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPol.angolo)-180-90) + "°", 5*img_icons_dimx, 10, paintToolsTesto);
		
		canvas.drawBitmap(img_camera_focus_rotazionex_piu, null, new RectF(6*img_icons_dimx, 0, 6*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_camera_focus_rotazionex_meno, null, new RectF(7*img_icons_dimx, 0, 7*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawText(String.valueOf(Math.round(puntoCameraPolX.angolo)-180-90) + "°", 7*img_icons_dimx, 10, paintToolsTesto);

		canvas.drawBitmap(img_ok, null, new RectF(8*img_icons_dimx, 0, 8*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.drawBitmap(img_cancel, null, new RectF(9*img_icons_dimx, 0, 9*img_icons_dimx+img_icons_dimx, img_icons_dimx), paintTools);
		canvas.restore();

		onDraw_Frontale_Start(canvas);
	}
	private void onDraw_ModalitaTouch(Canvas canvas) {
		if (ModalitaTouch_InProgress) {
			// Touch mode is cleared once enough points are acquired, but the rest of this frame is
			// still drawn.
			if (ModalitaTouch_NPuntiAcquisiti >= ModalitaTouch_NPuntiDaAcquisire) {
				ModalitaTouch_InProgress = false;
			}
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			
			// disegna il puntatore
			canvas.drawCircle(pointSelect.x, pointSelect.y, 8, paintCursor);
			canvas.drawLine(pointSelect.x - 15, pointSelect.y, pointSelect.x + 15, pointSelect.y, paintCursorLine);
			canvas.drawLine(pointSelect.x, pointSelect.y - 15, pointSelect.x, pointSelect.y + 15, paintCursorLine);
			
			new Point();
			// startPoint is replaced by the first acquired point before it is used for a segment.
			Point startPoint = pointSelect;
			int pointIndex = 0;
			for (Point point_mm : pointsTouch_mm) {
				pointIndex++;
				// il punto in acquisizione segue il puntatore
				if (pointIndex == ModalitaTouch_NPuntiDaAcquisire) {
					pointsTouch_px.get(pointIndex - 1).x = pointSelect.x;
					pointsTouch_px.get(pointIndex - 1).y = pointSelect.y;
					pointsTouch_mm.get(pointIndex - 1).x = pointsTouch_px.get(pointIndex - 1).x - DrawView_TraslX;
					pointsTouch_mm.get(pointIndex - 1).y = pointsTouch_px.get(pointIndex - 1).y - DrawView_TraslY;
					pointsTouch_mm.get(pointIndex - 1).x = Math.round(Wall.conv_px_to_mm_X(DrawView_TraslAsseX, point_mm.x) * 1000) / 1000;
					pointsTouch_mm.get(pointIndex - 1).y = Math.round(Wall.conv_px_to_mm_Y(DrawView_TraslAsseY, point_mm.y) * 1000) / 1000;
				}
				Point point = new Point();
				point.x = Wall.conv_mm_to_px_X(DrawView_TraslAsseX, point_mm.x) + DrawView_TraslX;
				point.y = Wall.conv_mm_to_px_Y(DrawView_TraslAsseY, point_mm.y) + DrawView_TraslY;
				// disegna solo i punti già acquisiti
				if (pointIndex <= ModalitaTouch_NPuntiAcquisiti) {
					if (pointIndex == 1) {
						canvas.drawCircle(point.x, point.y, 4, paint);
						startPoint = point;
					} else {
						canvas.drawCircle(point.x, point.y, 4, paint);
						onDraw_ModalitaTouch_DrawPoints(canvas, startPoint, point, pointIndex);
						startPoint = point;
					}
					// collega l'ultimo punto acquisito al puntatore
					if (pointIndex == ModalitaTouch_NPuntiAcquisiti) {
						onDraw_ModalitaTouch_DrawPoints(canvas, startPoint, pointSelect, pointIndex + 1);
					}
				}
			}
			// The OK control is enabled only when all required points are acquired.
			if (ModalitaTouch_NPuntiAcquisiti >= ModalitaTouch_NPuntiDaAcquisire) {
				touch_ok_attivo = true;
			} else {
				touch_ok_attivo = false;
			}
		}
		// Touch icons are drawn even when touch mode is off.
		onDraw_ModalitaTouch_DrawPoints_Icons(canvas);
	}

}
