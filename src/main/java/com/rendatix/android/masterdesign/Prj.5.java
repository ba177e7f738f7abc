package com.rendatix.android.masterdesign;
import java.util.ArrayList;
import java.util.List;

/**
 * Project state and operations: point selection, touch-driven insertion of
 * elements and camera positioning.
 */
public class Prj {
    /**
     * This terminator ends each line of a Simboli string.
     */
    public static final String CrLf = String.valueOf(String.valueOf('\r')) + String.valueOf('\n');
    /**
     * This state is static and shared by the whole app. VectEleComp_ins is the template for the
     * element being inserted; new lines and rectangles take their pen colour from it.
     */
    public static List<VectEleComp_Def> VectEleComp_List = new ArrayList();
    public static VectEleComp_Def VectEleComp_ins = new VectEleComp_Def();
    public static int VectEleComp_EXT_NProg = 0;
    public static EleCamera_Def EleCamera = new EleCamera_Def();

    public static void pointSelect_Posiziona(float x, float y, boolean CheckSnap, VectEleComp_Def VectEleCompI) {
        MD_main.drawView.ModalitaTouch_InProgress = true;
        MD_main.drawView.pointSelectAssoluto.x = x;
        MD_main.drawView.pointSelectAssoluto.y = y;
        MD_main.drawView.pointSelect.x = x;
        if (DrawView.Vista_Attuale == 0) {
            // The selected point is shifted vertically by opt_touch_traslY_dito.
            // pointSelectAssoluto keeps the unshifted touch coordinates.
            MD_main.drawView.pointSelect.y = y - Global.opt_touch_traslY_dito;
            // Mode 202 skips both snapping and the wall pass-over check.
            if (MD_main.drawView.ModalitaTouch != 202) {
                if (CheckSnap) {
                    MD_main.drawView.pointSelect = MD_main.PointCheckSnap(MD_main.drawView.pointSelect);
                    MD_main.drawView.pointSelect = MD_main.PointCheckElementoSnap(MD_main.drawView.pointSelect, VectEleCompI);
                }
                // The wall check uses the same shifted y as pointSelect. A result of -1 means no
                // wall was hit. The beep and the switch happen only when the wall changes.
                int RetParete = Wall.PareteCheckPassOver(x, y - Global.opt_touch_traslY_dito);
                if (RetParete > -1 && Wall.Parete_Attuale != RetParete) {
                    MD_main.BeepTouch();
                    if (VectEleCompI != null) {
                        VectEleCompI.Parete = RetParete;
                    }
                    Wall.Parete_Attuale = RetParete;
                }
            }
        } else if (DrawView.Vista_Attuale == 1) {
            // In view 1 the vertical axis is flipped. With getDimY 800, y 500 and an offset of
            // 100, pointSelect.y is 800 - 400 = 400.
            MD_main.drawView.pointSelect.y = MD_main.drawView.getDimY - (y - Global.opt_touch_traslY_dito);
            if (CheckSnap && MD_main.drawView.ModalitaTouch != 202) {
                MD_main.drawView.pointSelect = MD_main.PointCheckSnap(MD_main.drawView.pointSelect);
                MD_main.drawView.pointSelect = MD_main.PointCheckElementoSnap(MD_main.drawView.pointSelect, VectEleCompI);
            }
        }
        // Pixel coordinates are made relative to the view translation before conversion to
        // millimetres.
        MD_main.drawView.pointSelect_mm.x = MD_main.drawView.pointSelect.x - MD_main.drawView.DrawView_TraslX;
        MD_main.drawView.pointSelect_mm.x = Math.round(Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, MD_main.drawView.pointSelect_mm.x) * 1000.0f) / 1000;
        MD_main.drawView.pointSelect_mm.y = MD_main.drawView.pointSelect.y - MD_main.drawView.DrawView_TraslY;
        MD_main.drawView.pointSelect_mm.y = Math.round(Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, MD_main.drawView.pointSelect_mm.y) * 1000.0f) / 1000;
    }

    /**
     * Cancelling drops any acquired points and returns touch mode to 0, then repaints.
     */
    public static void VectEleComp_Ins_Cancel() {
        MD_main.drawView.ModalitaTouch_NPuntiAcquisiti = 0;
        MD_main.drawView.ModalitaTouch_InProgress = false;
        MD_main.drawView.ModalitaTouch = 0;
        MD_main.drawView.invalidate();
    }

    public static void VectEleComp_Ins_Posiziona_Start() {
        // Each flag is set only when Varianti contains the key, with its leading semicolon, in any
        // letter case. Varianti must not be null.
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMX=")) {
            MD_main.drawView.touch_reDimX_attivo = true;
        } else {
            MD_main.drawView.touch_reDimX_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMY=")) {
            MD_main.drawView.touch_reDimY_attivo = true;
        } else {
            MD_main.drawView.touch_reDimY_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMZ=")) {
            MD_main.drawView.touch_reDimZ_attivo = true;
        } else {
            MD_main.drawView.touch_reDimZ_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_LATO=")) {
            MD_main.drawView.touch_var_Par_Lato_attivo = true;
        } else {
            MD_main.drawView.touch_var_Par_Lato_attivo = false;
        }
        // In view 1 with no walls, insertion falls back to view 0. Otherwise Parete_Attuale is
        // forced to 1 when outside 1..Pareti_NTot.
        if (DrawView.Vista_Attuale == 1) {
            if (Wall.Pareti_NTot == 0) {
                DrawView.Vista_Attuale = 0;
            } else if (Wall.Parete_Attuale < 1 || Wall.Parete_Attuale > Wall.Pareti_NTot) {
                Wall.Parete_Attuale = 1;
            }
        }
        MD_main.drawView.touch_ok_attivo = true;
        MD_main.drawView.ModalitaTouch_NPuntiAcquisiti = 0;
        MD_main.drawView.ModalitaTouch_InProgress = true;
        // This is the only difference from the move start, which uses mode 302.
        MD_main.drawView.ModalitaTouch = 2;
        MD_main.drawView.ModalitaTouch_InputPunti = 300;
        MD_main.drawView.invalidate();
    }

    public static void VectEleComp_Ins_Move_Start() {
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMX=")) {
            MD_main.drawView.touch_reDimX_attivo = true;
        } else {
            MD_main.drawView.touch_reDimX_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMY=")) {
            MD_main.drawView.touch_reDimY_attivo = true;
        } else {
            MD_main.drawView.touch_reDimY_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_DIMZ=")) {
            MD_main.drawView.touch_reDimZ_attivo = true;
        } else {
            MD_main.drawView.touch_reDimZ_attivo = false;
        }
        if (VectEleComp_ins.Varianti.toUpperCase().contains(";PAR_LATO=")) {
            MD_main.drawView.touch_var_Par_Lato_attivo = true;
        } else {
            MD_main.drawView.touch_var_Par_Lato_attivo = false;
        }
        if (DrawView.Vista_Attuale == 1) {
            if (Wall.Pareti_NTot == 0) {
                DrawView.Vista_Attuale = 0;
            } else if (Wall.Parete_Attuale < 1 || Wall.Parete_Attuale > Wall.Pareti_NTot) {
                Wall.Parete_Attuale = 1;
            }
        }
        MD_main.drawView.touch_ok_attivo = true;
        MD_main.drawView.ModalitaTouch_NPuntiAcquisiti = 0;
        MD_main.drawView.ModalitaTouch_InProgress = true;
        MD_main.drawView.ModalitaTouch = 302;
        MD_main.drawView.ModalitaTouch_InputPunti = 300;
        MD_main.drawView.invalidate();
    }

    public static void VectEleComp_NewEle_LineaP() {
        // The counter is bumped before use, so codes start at EXT-1. At least two touch points
        // must already be acquired, or get(1) throws.
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        Point Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.linea);
        newVectEleComp.OrigineX = Pt0.x;
        // In view 0 the wall's vertical coordinate goes to Z. In view 1 it goes to Y.
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.OrigineZ = Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.OrigineY = Pt0.y;
        }
        newVectEleComp.Box.DimX = Pt1.x - Pt0.x;
        newVectEleComp.Box.DimY = 0.0f;
        newVectEleComp.Box.DimZ = 0.0f;
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.DimNominaleX = newVectEleComp.Box.DimX;
        newVectEleComp.DimNominaleY = newVectEleComp.Box.DimY;
        newVectEleComp.DimNominaleZ = newVectEleComp.Box.DimZ;
        newVectEleComp.ToolPadType = 1;
        if (DrawView.Vista_Attuale == 0) {
            // Sizes are relative to the origin. With Pt0 (100,200) and Pt1 (400,250) the result is
            // "LINEAPP 0 0 0 300.0 0 50.0" followed by CrLf.
            newVectEleComp.Simboli = "LINEAPP 0 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " 0 " + String.valueOf(Pt1.y - Pt0.y) + CrLf;
            newVectEleComp.ViewType = 1;
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.Simboli = "LINEAP2D 0 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " " + String.valueOf(Pt1.y - Pt0.y) + " 0" + CrLf;
            newVectEleComp.ViewType = 2;
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        newVectEleComp.Draw_Type = 101;
        // The list is re-sorted after every insertion, so list indexes taken earlier may no longer
        // point at the same element.
        VectEleComp_List.add(newVectEleComp);
        VectEleComp_Sort_XYZ();
    }

    public static void VectEleComp_NewEle_Image(String NomeFileImage, float DimX, float DimY, int ImageDimX, int ImageDimY) {
        String NomeFileImageOut = "";
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.immagine);
        newVectEleComp.OrigineX = Pt0.x;
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.OrigineZ = Pt0.y;
            newVectEleComp.Box.DimZ = DimY;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.OrigineY = Pt0.y;
            newVectEleComp.Box.DimY = DimY;
        }
        newVectEleComp.Box.DimX = DimX;
        // Nominal sizes are the image pixel sizes times 4. For example, 800 px gives 3200.
        newVectEleComp.DimNominaleX = ImageDimX * 4;
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.DimNominaleZ = ImageDimY * 4;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.DimNominaleY = ImageDimY * 4;
        }
        newVectEleComp.ToolPadType = 0;
        String NomeI = Global.main_dirDatiOffLine;
        if (DrawView.Vista_Attuale == 0) {
            // The millisecond timestamp keeps copies distinct even when codes repeat across
            // sessions. The suffix records the view.
            NomeFileImageOut = String.valueOf(NomeI) + newVectEleComp.CodiceArticolo + "_" + String.format("%d", new Object[]{Long.valueOf(System.currentTimeMillis())}) + "_PN.MDP";
        } else if (DrawView.Vista_Attuale == 1) {
            NomeFileImageOut = String.valueOf(NomeI) + newVectEleComp.CodiceArticolo + "_" + String.format("%d", new Object[]{Long.valueOf(System.currentTimeMillis())}) + "_FR.MDP";
        }
        // The image is copied first, so the bitmap is loaded from the copy and not from the
        // caller's file.
        Proc_file.copy(NomeFileImage, NomeFileImageOut);
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.File_Immagine_PN = NomeFileImageOut;
            newVectEleComp.Bitmap_Immagine_PN = Bitmap_loadFile(newVectEleComp.File_Immagine_PN);
            newVectEleComp.ViewType = 1;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.File_Immagine_FR = NomeFileImageOut;
            newVectEleComp.Bitmap_Immagine_FR = Bitmap_loadFile(newVectEleComp.File_Immagine_FR);
            newVectEleComp.ViewType = 2;
        }
        newVectEleComp.Draw_Type = 301;
        VectEleComp_List.add(newVectEleComp);
        VectEleComp_Sort_XYZ();
    }

    public static void EleCamera_Set_Posizione() {
        // Camera points come from wall 0 coordinates. If the second or third touch is missing, the
        // current pointSelect_mm is used instead. If there are no touches at all, Pt0 keeps a
        // default-constructed Point.
        Point Pt0 = new Point();
        if (MD_main.drawView.pointsTouch_mm.size() > 0) {
            if (MD_main.drawView.pointsTouch_mm.size() > 0) {
                Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), 0);
            } else {
                Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointSelect_mm, 0);
            }
        }
        Point Pt1;
        if (MD_main.drawView.pointsTouch_mm.size() > 1) {
            Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1), 0);
        } else {
            Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointSelect_mm, 0);
        }
        Point Pt2;
        if (MD_main.drawView.pointsTouch_mm.size() > 2) {
            Pt2 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(2), 0);
        } else {
            Pt2 = Wall.conv_Point_to_Wall(MD_main.drawView.pointSelect_mm, 0);
        }
        PointPol PolL = Wall.CoordCartAPol(Pt1.x - Pt0.x, Pt1.y - Pt0.y);
        PointPol PolR = Wall.CoordCartAPol(Pt2.x - Pt0.x, Pt2.y - Pt0.y);
        // The field of view is the angle between the rays Pt0→Pt1 and Pt0→Pt2. A gap over 270 is
        // taken as wrapping past 360: with 350 and 20 the gap is 330, which becomes 30.
        EleCamera.Fov = Math.abs(PolR.angolo - PolL.angolo);
        if (EleCamera.Fov > 270.0f) {
            EleCamera.Fov = 360.0f - EleCamera.Fov;
        }
        // The angle is doubled, then clamped to the global limits. For example, 10 and 40 give 30,
        // then 60. The minimum check runs last, so it wins if the minimum exceeds the maximum.
        EleCamera.Fov = EleCamera.Fov * 2.0f;
        if (EleCamera.Fov > Global.Camera_FOV_Max) {
            EleCamera.Fov = Global.Camera_FOV_Max;
        }
        if (EleCamera.Fov < Global.Camera_FOV_Min) {
            EleCamera.Fov = Global.Camera_FOV_Min;
        }
        EleCamera.LocX = Pt0.x;
        // Location and focus share the same height, so the camera looks level. Plan y is mapped to
        // Z.
        EleCamera.LocY = 1400.0f;
        EleCamera.LocZ = Pt0.y;
        EleCamera.FocusX = Pt1.x;
        EleCamera.FocusY = 1400.0f;
        EleCamera.FocusZ = Pt1.y;
    }

    public static void VectEleComp_NewEle_Rettangolo() {
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        Point Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.rettangolo);
        newVectEleComp.OrigineX = Pt0.x;
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.OrigineZ = Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.OrigineY = Pt0.y;
        }
        newVectEleComp.Box.DimX = Pt1.x - Pt0.x;
        newVectEleComp.Box.DimY = 0.0f;
        newVectEleComp.Box.DimZ = 0.0f;
        if (DrawView.Vista_Attuale == 0) {
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.DimNominaleX = newVectEleComp.Box.DimX;
        newVectEleComp.DimNominaleY = newVectEleComp.Box.DimY;
        newVectEleComp.DimNominaleZ = newVectEleComp.Box.DimZ;
        newVectEleComp.ToolPadType = 1;
        if (DrawView.Vista_Attuale == 0) {
            // Same layout as the line element. Pt0 (100,200) and Pt1 (400,250) give "RETP 0 0
            // 300.0 0 0 50.0" followed by CrLf.
            newVectEleComp.Simboli = "RETP 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " 0 0 " + String.valueOf(Pt1.y - Pt0.y) + CrLf;
            newVectEleComp.ViewType = 1;
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == 1) {
            newVectEleComp.Simboli = "RET2D 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " " + String.valueOf(Pt1.y - Pt0.y) + " 0 0" + CrLf;
            newVectEleComp.ViewType = 2;
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        newVectEleComp.Draw_Type = 102;
        VectEleComp_List.add(newVectEleComp);
        VectEleComp_Sort_XYZ();
    }
}
