package com.rendatix.android.masterdesign;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A view that draws the elements of a wall in the frontal or the plan view. Each primitive saves
 * the canvas, applies the pixel transform held in Prj, draws, and then restores the canvas.
 */
public class DrawView extends View implements View.OnTouchListener, View.OnLongClickListener{

    //enumerativi per tipo di vista
    public static final int VISTA_FRONTALE=0;
    public static final int VISTA_PIANTA=1;
    //vista attuale
    public static int Vista_Attuale=VISTA_FRONTALE;
    //Oggetti grafici
    Paint paintElementiExt=new Paint();//paint per Elementi
    /**
     * Paint for dimension text. The dimension methods change its colour only for one call and then
     * put it back.
     */
    Paint paintElementoQuoteTesto=new Paint(); // paint Testo
    private void onDraw_cmd_Rettangolo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dimx,float dimy,float dimz,
            Paint paintElementiExt,float spessLinea){
        // The frontal view uses the X and Z sizes and applies the rotation. The plan view uses X
        // and Y and never rotates. Any other value of Vista_Attuale draws nothing.
        if(Vista_Attuale==VISTA_FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola rettangolo pix
            RectF rect=new RectF();
            rect.left=0;
            rect.top=0;
            // The size is divided by the view's scala before the canvas scale is applied. The
            // stroke width below is divided by the same factor.
            rect.right=Wall.conv_mm_to_px_X(0,dimx)/ Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            rect.bottom=Wall.conv_mm_to_px_Y(0,dimz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x rettangolo
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            // Canvas transforms compose in call order, so the rotation turns about the translated
            // origin inside the scaled frame. The rectangle starts at (0,0), so it pivots on its
            // own corner. Swapping translate, scale and rotate moves the shape.
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //Disegna rettangolo
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawRect(rect,paintElementiExt);
            // The paint is shared with other elements, so the width is set again right after
            // drawing. It goes back to spessLinea, not to whatever width the paint had before the
            // call.
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==VISTA_PIANTA){
            //salva canvas
            canvas.save();
            //Calcola rettangolo pix
            RectF rect=new RectF();
            rect.left=0;
            rect.top=0;
            rect.right=Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            rect.bottom=Wall.conv_mm_to_px_Y(0,dimy)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x rettangolo
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Disegna rettangolo
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawRect(rect,paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    private void onDraw_cmd_Cerchio(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float raggio){
        // Short form that uses the member paint and a line width of 2.
        onDraw_cmd_Cerchio(canvas,VectEleCompI,x,y,z,raggio,paintElementiExt,2);
    }
    private void onDraw_cmd_Cerchio(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float raggio,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==VISTA_FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola raggio pix
            float raggioPx=Wall.conv_mm_to_px_X(0,raggio)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //Disegna cerchio
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawCircle(0, y, raggioPx, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==VISTA_PIANTA){
            //salva canvas
            canvas.save();
            //Calcola raggio pix
            float raggioPx=Wall.conv_mm_to_px_X(0,raggio)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Disegna cerchio
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawCircle(0, 0, raggioPx, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    private void onDraw_cmd_Arco(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x1,float yz1,
            float x2,float yz2,
            float x3,float yz3){
        onDraw_cmd_Arco(canvas,VectEleCompI,x1,yz1,x2,yz2,x3,yz3,paintElementiExt,2);
    }
    private void onDraw_cmd_Arco(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x1,float yz1,
            float x2,float yz2,
            float x3,float yz3,
            Paint paintElementiExt,float spessLinea){
        // The arc geometry below is worked out in millimetres, before any view is chosen.
        RectF retArco=new RectF();//definisce rettangolo ARCO
        Point centro=Wall.Arc_CentroCerchio3Punti(x1,yz1,x2,yz2,x3,yz3);
        // The radius comes from a static field of Wall, not from the return value, so keep this
        // read right next to the centre computation for the same three points.
        float raggio=Wall.Arc_CentroCerchio3Punti_Raggio;
        // The oval passed to drawArc is the circle's bounding square, 2*raggio on a side around
        // the centre. It is still in millimetres here; each view converts it below with its own
        // scale.
        retArco.left=centro.x-raggio;
        retArco.right=centro.x+raggio;
        retArco.top=centro.y-raggio;
        retArco.bottom=centro.y+raggio;
        PointPol p1pol=Wall.CoordCartAPol(x1-centro.x,yz1-centro.y);
        PointPol p2pol=Wall.CoordCartAPol(x2-centro.x,yz2-centro.y);
        PointPol p3pol=Wall.CoordCartAPol(x3-centro.x,yz3-centro.y);
        // Unwraps the end angle so the sweep runs from the first point through the middle one to
        // the last. Example: angles 300, 350, 20 make this 380, so the sweep is 80 degrees instead
        // of a backward -280.
        if (p2pol.angolo>p1pol.angolo && p3pol.angolo<p2pol.angolo){
            p3pol.angolo=p3pol.angolo+360;
        }
        // The same rule for an arc that runs toward decreasing angles. Example: 40, 10, 330
        // becomes 40, 10, -30, so the sweep is -70. The sign of sweepAngle alone sets the
        // direction drawArc takes.
        if (p2pol.angolo<p1pol.angolo && p3pol.angolo>p2pol.angolo){
            p3pol.angolo=p3pol.angolo-360;
        }
        float startAngle=p1pol.angolo;
        // The sweep is measured from the first point, so p3's angle has to be unwrapped before
        // this subtraction.
        float sweepAngle=p3pol.angolo-p1pol.angolo;
        if(Vista_Attuale==VISTA_FRONTALE){
            //salva canvas
            canvas.save();
            //converte rettangolo arco
            retArco.left=Wall.conv_mm_to_px_X(0,retArco.left)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.right=Wall.conv_mm_to_px_X(0,retArco.right)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.top=Wall.conv_mm_to_px_Y(0,retArco.top)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            retArco.bottom=Wall.conv_mm_to_px_Y(0,retArco.bottom)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //disegna arco
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            canvas.drawArc(retArco, startAngle, sweepAngle, false, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==VISTA_PIANTA){
            //salva canvas
            canvas.save();
            //converte rettangolo arco
            retArco.left=Wall.conv_mm_to_px_X(0,retArco.left)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.right=Wall.conv_mm_to_px_X(0,retArco.right)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.top=Wall.conv_mm_to_px_Y(0,retArco.top)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            retArco.bottom=Wall.conv_mm_to_px_Y(0,retArco.bottom)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //disegna arco
            paintElementiExt.setStrokeWidth(spessLinea/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            canvas.drawArc(retArco, startAngle, sweepAngle, false, paintElementiExt);
            paintElementiExt.setStrokeWidth(spessLinea);
            //Ripristina canvas
            canvas.restore();
        }
    }
    private void onDraw_cmd_Testo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dim,
            String testo){
        onDraw_cmd_Testo(canvas,VectEleCompI,x,y,z,dim,testo,paintElementiExt,2);
    }
    private void onDraw_cmd_Testo(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float y,float z,
            float dim,
            String testo,
            Paint paintElementiExt,float spessLinea){
        // Text is drawn with FILL. On return the paint is always left in STROKE, whatever its
        // style was on entry, and the text size set below stays on the paint.
        paintElementiExt.setStyle(Paint.Style.FILL);
        if(Vista_Attuale==VISTA_FRONTALE){
            //salva canvas
            canvas.save();
            //Calcola dim pix
            float dimPx=Wall.conv_mm_to_px_X(0,dim)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala;
            //Trasla Ruota e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXZ_scalaY);
            canvas.rotate(Prj.VectEleComp_Calc_posPixel_da_posXZ_rotazione);
            //disegna testo
            paintElementiExt.setTextSize(dimPx);
            canvas.drawText(testo,
                    0,
                    y, 
                    paintElementiExt);
            //Ripristina canvas
            canvas.restore();
        }else if(Vista_Attuale==VISTA_PIANTA){
            //salva canvas
            canvas.save();
            //Calcola dim pix
            float dimPx=Wall.conv_mm_to_px_X(0,dim)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala;
            //Trasla e scala canvas x
            canvas.translate(Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_posPixelY);
            canvas.scale(Prj.VectEleComp_Calc_posPixel_da_posXY_scalaX,
                    Prj.VectEleComp_Calc_posPixel_da_posXY_scalaY);
            //Capovolgi Y
            canvas.scale(1, -1);
            //disegna testo
            paintElementiExt.setTextSize(dimPx);
            canvas.drawText(testo,
                    0,
                    0, 
                    paintElementiExt);
            //Ripristina canvas
            canvas.restore();
        }
        paintElementiExt.setStyle(Paint.Style.STROKE);
    }
    private void onDraw_cmd_Quota(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz){
        onDraw_cmd_Quota(canvas,VectEleCompI,x,yz,dimx,dimyz,paintElementiExt,2);
    }
    private void onDraw_cmd_Quota(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==VISTA_FRONTALE){
            // The dimension vector is converted to pixels with the view's scale, then to length
            // and angle. The label text is formatted from that same length.
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            // Both paints lose their colour to the element's pen colour only for this dimension.
            // The old colours are restored after Draw_Quota_Ang, so the next element sees them
            // again. The stroke is halved here and afterwards set to spessLinea.
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            // The frontal view starts the dimension at OrigineX and OrigineZ plus the offset. The
            // plan view starts it at OrigineX and OrigineY.
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }else if(Vista_Attuale==VISTA_PIANTA){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }
    }
    /**
     * The shadow variant passes one paint for both line and text, so both take that paint's
     * current colour. It uses the full width and changes no colour.
     */
    private void onDraw_cmd_Quota_shadow(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,
            float dimx,float dimyz,
            Paint paintElementiExt,float spessLinea){
        if(Vista_Attuale==VISTA_FRONTALE){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
        }else if(Vista_Attuale==VISTA_PIANTA){
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    Global.um_umatt_toString(pointQuota.lunghezza,false),50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
        }
    }
    private void onDraw_cmd_QuotaTesto(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz//dimensioni
            ){
        onDraw_cmd_QuotaTesto(canvas,VectEleCompI,x,yz,dimx,dimyz,paintElementiExt,2);
    }
    /**
     * Same as onDraw_cmd_Quota, but the label is the element's Descrizione instead of the measured
     * length.
     */
    private void onDraw_cmd_QuotaTesto(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz,//dimensioni
            Paint paintElementiExt,float spessLinea
            ){
        if(Vista_Attuale==VISTA_FRONTALE){//Vista Frontale
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }else if(Vista_Attuale==VISTA_PIANTA){//Vista Pianta
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea/2);
            int paintElementiExt_ColorOld=paintElementiExt.getColor();
            paintElementiExt.setColor(VectEleCompI.Draw_PenColor);
            int paintElementoQuoteTesto_ColorOld=paintElementoQuoteTesto.getColor();
            paintElementoQuoteTesto.setColor(VectEleCompI.Draw_PenColor);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementoQuoteTesto,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
            paintElementiExt.setColor(paintElementiExt_ColorOld);
            paintElementoQuoteTesto.setColor(paintElementoQuoteTesto_ColorOld);
        }
    }
    private void onDraw_cmd_QuotaTesto_shadow(Canvas canvas,
            VectEleComp_Def VectEleCompI,
            float x,float yz,//Quota Interna
            float dimx,float dimyz,//dimensioni
            Paint paintElementiExt,float spessLinea
            ){
        if(Vista_Attuale==VISTA_FRONTALE){//Vista Frontale
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXZ_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineZ+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
        }else if(Vista_Attuale==VISTA_PIANTA){//Vista Pianta
            PointPol pointQuota=Wall.CoordCartAPol(Wall.conv_mm_to_px_X(0,dimx)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala, 
                    Wall.conv_mm_to_px_Y(0,dimyz)/Prj.VectEleComp_Calc_posPixel_da_posXY_scala);
            paintElementiExt.setStrokeWidth(spessLinea);
            Draw_Quota_Ang(VectEleCompI.OrigineX+x,VectEleCompI.OrigineY+yz, pointQuota.lunghezza, pointQuota.angolo,
                    VectEleCompI.Descrizione,50,
                    VectEleCompI.Parete,paintElementiExt,paintElementiExt,canvas);
            paintElementiExt.setStrokeWidth(spessLinea);
        }
    }
    private void onDraw_VectEleComp_List_Frontale(Canvas canvas,int nParete){
        //Legge lista
        int VectElecompNProg=0;
        // VectElecompNProg counts every element in the list, including those on other walls. It is
        // therefore the 1-based position in Prj.VectEleComp_List, not a count per wall.
        for (VectEleComp_Def VectEleCompI:Prj.VectEleComp_List){
            VectElecompNProg++;
            if (VectEleCompI.Parete==nParete){
                //Disegna
                onDraw_VectEleComp_Frontale(VectEleCompI,canvas,VectElecompNProg);
            }
        }
        //disegna selezionato sopra tutti
        if (Prj.VectEleComp_Selected_Index!=0){
            // An index of 0 means nothing is selected. The selected element is drawn after the
            // loop so it lies on top, and no wall check is made here.
            VectEleComp_Def VectEleCompI=Prj.VectEleComp(Prj.VectEleComp_Selected_Index);
            //disegna selected
            onDraw_VectEleComp_Selected_Frontale(canvas,VectEleCompI);
        }
    }
}
