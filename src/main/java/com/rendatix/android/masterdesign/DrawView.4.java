package com.rendatix.android.masterdesign;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener {

	/**
	 * This field is static, so every DrawView shares the current view.
	 */
	public static int Vista_Attuale=0;//0=planimetrica 1=frontale
	Paint paintElementi = new Paint();
	Paint paintElementiSelected = new Paint();
	Paint paintElementiSelectedTitolo = new Paint();
	Paint paintElementiExt=new Paint();
	Paint paintTools = new Paint();
	Paint paintEleCamera=new Paint();
	/**
	 * The icon size is 40 units scaled by density. For example, at an xdpi of 320 that is
	 * 40*320/160 = 80 px.
	 */
	public int img_icons_dimx=(int)(40 * Global.metrics.xdpi / 160);

	/**
	 * The bitmaps are decoded once per view when it is constructed.
	 */
	final Bitmap img_camera_back = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_back);
	final int img_camera_back_dimX = img_camera_back.getWidth();
	final int img_camera_back_dimY = img_camera_back.getHeight();
	final Bitmap img_mnu_move = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_move);
	final Bitmap img_mnu_copy = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_copy); 
	final Bitmap img_mnu_scheda = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_scheda);
	final Bitmap img_mnu_cancella = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_cancella);
	final Bitmap img_mnu_menuadv = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_menuadv);
	final Bitmap img_mnu_link = BitmapFactory.decodeResource(getResources(), R.drawable.mnu_link);

	float DrawView_TraslX=0f;
	float DrawView_TraslY=0f;

	/**
	 * These are the view bounds used to keep the selected element's toolbar on screen.
	 */
	public int getDimX;
	public int getDimY;
	/**
	 * This must be set before a selected element is drawn, because its touch targets are painted
	 * here.
	 */
	public Canvas canvas_shadow;


	private void onDraw_EleCamera_Frontale(Canvas canvas, EleCamera_Def EleCameraI) {
		if(Global.opt_Camera_ShowCircle==false){return;} 
		// A camera whose location and focus are both all zero is treated as unset and is not
		// drawn.
		if (EleCameraI.LocX == 0 && EleCameraI.LocY == 0 && EleCameraI.LocZ == 0 &&  EleCameraI.FocusX == 0 && EleCameraI.FocusY == 0 && EleCameraI.FocusZ == 0){return;} 
		// This call must come before any Prj.EleCamera_Calc_posPixel_da_posXY_* field is read
		// below.
		Prj.EleCamera_Calc_posPixel_da_posXY(EleCameraI);


		if (Matematica.EleCamera_calcFrontViewOk){
			/* Contorno del quadrilatero ABCD */
			paintEleCamera.setAlpha(220);
			// drawLines takes one start and end pair per segment, so each shared corner is
			// repeated. The 16 floats give the four edges A-B, B-C, C-D and D-A.
			float[] pts={
					Prj.EleCamera_Calc_posPixel_da_posXY_PointAX,Prj.EleCamera_Calc_posPixel_da_posXY_PointAY,Prj.EleCamera_Calc_posPixel_da_posXY_PointBX,Prj.EleCamera_Calc_posPixel_da_posXY_PointBY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointBX,Prj.EleCamera_Calc_posPixel_da_posXY_PointBY,Prj.EleCamera_Calc_posPixel_da_posXY_PointCX,Prj.EleCamera_Calc_posPixel_da_posXY_PointCY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointCX,Prj.EleCamera_Calc_posPixel_da_posXY_PointCY,Prj.EleCamera_Calc_posPixel_da_posXY_PointDX,Prj.EleCamera_Calc_posPixel_da_posXY_PointDY,
					Prj.EleCamera_Calc_posPixel_da_posXY_PointDX,Prj.EleCamera_Calc_posPixel_da_posXY_PointDY,Prj.EleCamera_Calc_posPixel_da_posXY_PointAX,Prj.EleCamera_Calc_posPixel_da_posXY_PointAY};
			canvas.drawLines(pts,paintEleCamera);



			// paintEleCamera is shared: alpha and style are changed step by step, and it is left
			// as STROKE at alpha 220 after this method.
			paintEleCamera.setAlpha(25);
			paintEleCamera.setStyle(Paint.Style.FILL);

			Path path = new Path();
			path.moveTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointBX, Prj.EleCamera_Calc_posPixel_da_posXY_PointBY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointCX, Prj.EleCamera_Calc_posPixel_da_posXY_PointCY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointDX, Prj.EleCamera_Calc_posPixel_da_posXY_PointDY);
			path.lineTo(Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY);
			canvas.drawPath(path, paintEleCamera);

			paintEleCamera.setStyle(Paint.Style.STROKE);
			
			paintEleCamera.setAlpha(70);
			/* Line verso gli angoli*/
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointAX, Prj.EleCamera_Calc_posPixel_da_posXY_PointAY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointBX, Prj.EleCamera_Calc_posPixel_da_posXY_PointBY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointCX, Prj.EleCamera_Calc_posPixel_da_posXY_PointCY, paintEleCamera);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_PointDX, Prj.EleCamera_Calc_posPixel_da_posXY_PointDY, paintEleCamera);

			paintEleCamera.setAlpha(220);
			canvas.drawLine(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY, Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, paintEleCamera);

			/* cerchi sul punto di fuoco*/
			canvas.drawCircle(Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, 5, paintEleCamera);
			canvas.drawCircle(Prj.EleCamera_Calc_posPixel_da_posXY_FocusX, Prj.EleCamera_Calc_posPixel_da_posXY_FocusY, 10, paintEleCamera);

			canvas.save();
			PointPol pointPolC=Wall.CoordCartAPol(Prj.EleCamera.FocusX-Prj.EleCamera.LocX, Prj.EleCamera.FocusZ-Prj.EleCamera.LocZ);
			canvas.translate(Prj.EleCamera_Calc_posPixel_da_posXY_LocX, Prj.EleCamera_Calc_posPixel_da_posXY_LocY);			
			// The rotation stays between save and restore, so it only affects the camera bitmap.
			canvas.rotate(90-pointPolC.angolo);

			// Offsetting by half the bitmap size centres the icon on the camera location.
			canvas.drawBitmap(img_camera_back, -img_camera_back_dimX/2, -img_camera_back_dimY/2, paintEleCamera);

			canvas.restore();

		}
	}


	private void onDraw_VectEleComp_Selected_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI) {
		float ondraw_dim;
		float spazioImm;

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);

		canvas.save();
		// Both canvases are saved here and restored together, so their transforms stay paired.
		canvas_shadow.save();

		RectF rect=new RectF();
		

		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;



		// The position is reduced by the relative offset before scaling, so the offset is in
		// screen pixels.
		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paintElementiSelected);

		
		
		/*Disegna Oggetto per il tocco*/
		Paint paintShadow = new Paint(); 
		paintShadow.setStyle(Paint.Style.FILL);
		paintShadow.setStrokeWidth(0);  

		// The shadow canvas gets exactly the same translate, scale and flip as the visible canvas,
		// so every shadow rectangle lands under its icon; a transform added to only one canvas
		// breaks that match.
		canvas_shadow.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY-Prj.VectEleComp_Calc_posPixel_da_posRelXY_posPixelY);
		canvas_shadow.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);


		int NToOp=5;
		// With spazioImm at 20% of the icon size, each step along the row is 1.2 icons.
		ondraw_dim=(float)(img_icons_dimx*0.9);
		spazioImm=(float)(ondraw_dim*0.2);
		// This centres a row of NToOp icons with four gaps on the element's centre. For example,
		// with ondraw_dim 72 and spazioImm 14.4 the row is 5*72+4*14.4 = 417.6 px wide, starting
		// 208.8 px left of the centre.
		float posX=(float)((rect.right/2*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX)-((NToOp*ondraw_dim)+4*spazioImm)/2);
		float trasla_posY=0.0f;
		// A negative DimY makes the box extend the other way, so the toolbar and the edge checks
		// below are shifted by that height.
		if(VectEleCompI.Box.DimY<0){
			trasla_posY=Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY);
		}
		float posY=(float)(-rect.bottom*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY-ondraw_dim+trasla_posY);
		
		RectF rectSfondo=new RectF(posX,posY,posX+((NToOp*ondraw_dim)+4*spazioImm),posY+ondraw_dim);		
		RectF rectOp=new RectF(posX,posY,posX+ondraw_dim,posY+ondraw_dim);
		
		// Undoing the element scale lets the toolbar icons draw at their own pixel size. The Y
		// flip is why posY was computed with a leading minus.
		canvas.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas_shadow.scale(1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,1/Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.scale(1, -1);
		canvas_shadow.scale(1, -1);
		
		canvas.drawRect(rectSfondo, paintElementiSelected);
		canvas.drawText(VectEleCompI.CodiceArticolo+VectEleCompI.Descrizione, (rect.right/2)*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX, posY-4, paintElementiSelectedTitolo);

		/* ogni icona ha sulla canvas ombra un colore che identifica il comando toccato */
		canvas.drawBitmap(img_mnu_move, null, rectOp, paintTools);
		// Each command has its own shadow colour, so giving two icons the same value makes them
		// indistinguishable on the shadow canvas.
		paintShadow.setColor(-1001003);
		canvas_shadow.drawRect(rectOp, paintShadow);
		

		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_copy,null,rectOp , paintTools);
		paintShadow.setColor(-1001016);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		
		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_scheda,null,rectOp , paintTools);
		paintShadow.setColor(-1001004);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left+=(ondraw_dim+spazioImm);rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_cancella,null,rectOp , paintTools);
		paintShadow.setColor(-1001001);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left+=ondraw_dim;rectOp.right=rectOp.left+ondraw_dim;
		canvas.drawBitmap(img_mnu_menuadv,null,rectOp , paintTools);
		paintShadow.setColor(-1001002);
		canvas_shadow.drawRect(rectOp, paintShadow);
		
		rectOp.left=(float)(rect.right/2*Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX)-ondraw_dim/2;rectOp.right=rectOp.left+ondraw_dim;rectOp.top+=ondraw_dim;rectOp.bottom=rectOp.top+ondraw_dim;
		canvas.drawBitmap(img_mnu_link,null,rectOp , paintTools);

		canvas.restore();
		canvas_shadow.restore();


		/***************************************************************/
		boolean cambiataTraslazione=false;
		/* traslazione se troppo sotto*/
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY<ondraw_dim){
			DrawView_TraslY+=(ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY))/2;
			cambiataTraslazione=true;
		}
		/* traslazione se troppo sopra*/
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY>getDimY-ondraw_dim){
			DrawView_TraslY-=(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY+Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.Box.DimY)-trasla_posY-(getDimY-ondraw_dim))/2;
			cambiataTraslazione=true;}
		/* traslazione se troppo a SX*/		
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2<ondraw_dim){
			DrawView_TraslX+=(ondraw_dim-(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2))/2;
			cambiataTraslazione=true;}
		/* traslazione se troppo a DX*/		
		if(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX/2)>getDimX-ondraw_dim){
			DrawView_TraslX-=(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX+Wall.conv_mm_to_px_X(0.0f,VectEleCompI.Box.DimX)/2-(getDimX-ondraw_dim))/2;
			cambiataTraslazione=true;}
		
		// A redraw is requested only when the translation changed, which stops the redraw loop
		// once the toolbar fits.
		if(cambiataTraslazione==true){
			invalidate();
		}

	}


	/**
	 * Draws only the outline rectangle of the nominal size, with no image.
	 */
	private void onDraw_VectEleComp_NoPNG_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI) {

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);
		canvas.save();

		RectF rect=new RectF();
		

		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.DimNominaleX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.DimNominaleY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;



		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paintElementi);
		canvas.restore();

		
	}

	/**
	 * Draws the element as a flat colour on the shadow canvas so a pixel there maps back to one
	 * element.
	 */
	private void onDraw_VectEleComp_NoPNG_shadow_Frontale(Canvas canvas, VectEleComp_Def VectEleCompI, int VectElecompNProg) {

		Prj.VectEleComp_Calc_posPixel_da_posXY(VectEleCompI);
		canvas.save();

		RectF rect=new RectF();
		
		Paint paint=new Paint();
		paint.setStrokeWidth(0);
		// The shadow fill is the negated progressive number, so each element gets its own colour
		// as long as the numbers differ. A number of 0 gives colour 0, which is fully transparent.
		paint.setColor(-VectElecompNProg);

		
		rect.left = 0.0f;
		rect.top = 0.0f;
		rect.right = Wall.conv_mm_to_px_X(0.0f,VectEleCompI.DimNominaleX)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
		rect.bottom = Wall.conv_mm_to_px_Y(0.0f,VectEleCompI.DimNominaleY)  /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;

		

		canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
		canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
		canvas.drawRect(rect, paint);
		 
		
		canvas.restore();

		
	}




	/**
	 * This overload uses the shared paintElementiExt with a 2 px line.
	 */
	private void onDraw_cmd_LineaP(Canvas canvas, VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz) {
		onDraw_cmd_LineaP(canvas,VectEleCompI,x,y,z,dimx,dimy,dimz,paintElementiExt,2);

	}

	/**
	 * The parameter paintElementiExt hides the field of the same name. View 0 draws along X and Z,
	 * view 1 along X and Y, and any other value of Vista_Attuale draws nothing.
	 */
	private void onDraw_cmd_LineaP(Canvas canvas, VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz, Paint paintElementiExt, float spessLinea) {
		if(Vista_Attuale==0){ 
			canvas.save();
			float startX = 0.0f;
			float startY = 0.0f;
			float deltaX = Wall.conv_mm_to_px_X(0.0f,dimx) /  Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
			float deltaY = Wall.conv_mm_to_px_Y(0.0f,dimz) /  Prj.VectEleComp_Calc_posPixel_da_posXZ_scala; 



			canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
			canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
			canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
			// Dividing by the scale keeps the line about spessLinea px thick after canvas.scale.
			// For example, at scale 4 a width of 2 becomes 0.5 before scaling.
			paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
			canvas.drawLine(startX, startY, startX+deltaX, startY+deltaY, paintElementiExt);
			// The paint is shared, so its width is reset for later callers.
			paintElementiExt.setStrokeWidth(spessLinea);
			canvas.restore();

		}else if (Vista_Attuale==1){

			canvas.save();
			float startX = 0.0f;
			float startY = 0.0f;
			float deltaX = Wall.conv_mm_to_px_X(0.0f,dimx) /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
			float deltaY = Wall.conv_mm_to_px_Y(0.0f,dimy) /  Prj.VectEleComp_Calc_posPixel_da_posXY_scala; 


			canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX, Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
			canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
			paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
			canvas.drawLine(startX, startY, startX+deltaX, startY+deltaY, paintElementiExt);
			paintElementiExt.setStrokeWidth(spessLinea);
			canvas.restore();
			

		}

	}

	/**
	 * This overload uses paintElementiExt with a 1 px line.
	 */
	private void onDraw_cmd_Rettangolo(Canvas canvas,VectEleComp_Def VectEleCompI, float x, float y, float z, float dimx, float dimy, float dimz) {
		onDraw_cmd_Rettangolo(canvas,VectEleCompI,x,y,z,dimx,dimy,dimz,paintElementiExt,1);
		
	}

}
