package com.rendatix.android.masterdesign;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Prj {

    public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();   // lista delle componenti vettoriali
    public static VectEleComp_Def VectEleComp_ins = new VectEleComp_Def();  // elemento vettoriale in inserimento
    /**
     * The counter is shared by every EXT-coded element and goes up by one per creation. With the
     * counter at 4, the next code is "EXT-5".
     */
    public static int VectEleComp_EXT_NProg = 0;       // Contatore progressivo per i codici EXT
    public static int VectEleComp_Selected_Index = 0;  // indice dell'elemento selezionato
    public static EleCamera_Def EleCamera = new EleCamera_Def();  // Rappresenta la camera 3D

    /**
     * Every Simboli command line ends with CR LF.
     */
    public static final String CrLf = String.valueOf('\r') + String.valueOf('\n');

    public static void VectEleComp_NewEle_Cerchio() {
        // *************************************************
        // * Generazione di un nuovo elemento CERCHIO
        // *
        // *************************************************
        Point pStart;
        Point pEnd;
        float r = 0;

        // pointsTouch_mm must hold at least two points, or get throws. Both points are converted
        // into the current wall's coordinates.
        pStart = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale);
        pEnd = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale);
        // The radius is the straight distance between the two touches. Touches (0,0) and (30,40)
        // give r = 50.
        r = (float) Math.sqrt(Math.pow(pEnd.x-pStart.x,2)+Math.pow(pEnd.y-pStart.y,2));
        // A zero radius adds nothing and leaves the EXT counter untouched.
        if (r != 0) {
            // *************************************************
            // *    Incremento Progressivo EXT
            // *************************************************
            VectEleComp_EXT_NProg = VectEleComp_EXT_NProg + 1;

            // *************************
            // *    Dati di default
            // *************************
            VectEleComp_Def VectEleCompI = new VectEleComp_Def();
            // *************************************************
            // *    Parete
            // *************************************************
            VectEleCompI.Parete = Wall.Parete_Attuale;

            // *************************************************
            // *    Codice Articolo
            // *************************************************
            VectEleCompI.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
            VectEleCompI.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.cerchio);

            // *****************************************
            // * Queste reste sono sempre quelle del BOX
            // *****************************************
            VectEleCompI.OrigineX = pStart.x;
            // View 0 is plan, where the screen y maps to Z; view 1 is front, where it maps to Y.
            // Any other view leaves Origine Y/Z, Simboli and ViewType at their defaults.
            if (DrawView.Vista_Attuale == 0) {
                VectEleCompI.OrigineZ = pStart.y;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.OrigineY = pStart.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = r;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            if (DrawView.Vista_Attuale == 0) {
                // PIANTA
                VectEleCompI.Box.DimZ  = pEnd.y-pStart.y;
            } else if (DrawView.Vista_Attuale == 1) {
                // FRONTALE
                VectEleCompI.Box.DimY  = pEnd.y-pStart.y;
            }
            // The nominal dimensions start out equal to the box.
            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = 2;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == 0) {
                // The command is relative to the element's origin (0 0), followed by both radii
                // and a trailing 0. r = 50 gives "ELLIPSEP 0 0 50.0 50.0 0" and CrLf. The suffix P
                // in plan and 2D in front view matches ViewType 1 and 2.
                VectEleCompI.Simboli = "ELLIPSEP 0 0 " + String.valueOf(r) + " " + String.valueOf(r) + " 0" + CrLf;
                VectEleCompI.ViewType = 1;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.Simboli = "ELLIPSE2D 0 0 " + String.valueOf(r) + " " + String.valueOf(r) + " 0" + CrLf;
                VectEleCompI.ViewType = 2;
            }

            // The pen colour is taken from the element being inserted, so new items follow the
            // current selection's colour.
            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = 103;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            // Sorting after each add changes the list positions, so an index held from before the
            // insert may point at a different element.
            VectEleComp_Sort_XYZ(); // Ordina la lista
        }
    }

    public static void VectEleComp_NewEle_Arco() {
        // *************************************************
        // * Generazione di un nuovo elemento ARCO
        // *
        // *************************************************

        Point pArco1;
        Point pArco2;
        Point pArco3;

        // Three touches are needed here: start, middle and end.
        pArco1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale); // Punto iniziale
        pArco2 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale); // Punto medio
        pArco3 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(2),Wall.Parete_Attuale); // Punto finale
        Wall.Arc_CentroCerchio3Punti(pArco1,pArco2,pArco3);

        // The radius is read back from Wall's static field, so Arc_CentroCerchio3Punti must run
        // just before this check. A zero radius drops the arc without advancing the EXT counter.
        if (Wall.Arc_CentroCerchio3Punti_Raggio != 0)  {
            // *************************************************
            // *    Incremento Progressivo EXT
            // *************************************************
            VectEleComp_EXT_NProg = VectEleComp_EXT_NProg + 1;

            // *************************
            // *    Dati di default
            // *************************
            VectEleComp_Def VectEleCompI = new VectEleComp_Def();
            // *************************************************
            // *    Parete
            // *************************************************
            VectEleCompI.Parete = Wall.Parete_Attuale;

            // *************************************************
            // *    Codice Articolo
            // *************************************************
            VectEleCompI.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
            VectEleCompI.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.arco);

            // *****************************************
            // * Queste reste sono sempre quelle del BOX
            // *****************************************
            VectEleCompI.OrigineX = pArco1.x;
            if (DrawView.Vista_Attuale == 0) {
                VectEleCompI.OrigineZ = pArco1.y;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.OrigineY = pArco1.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = pArco3.x - pArco1.x;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            if (DrawView.Vista_Attuale == 0) {
                // PIANTA
                VectEleCompI.Box.DimZ  = pArco3.y - pArco1.y;
            } else if (DrawView.Vista_Attuale == 1) {
                // FRONTALE
                VectEleCompI.Box.DimY  = pArco3.y - pArco1.y;
            }
            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = 2;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == 0) {
                // The mid and end points are written relative to the start. Start (100,200), mid
                // (150,250) and end (200,200) give "ARCO3PP 0 0 50.0 50.0 100.0 0.0".
                VectEleCompI.Simboli = "ARCO3PP 0 0 " + String.valueOf(pArco2.x - pArco1.x) + " " + String.valueOf(pArco2.y - pArco1.y) + " "
                        + String.valueOf(pArco3.x - pArco1.x) + " " + String.valueOf(pArco3.y - pArco1.y)
                        + CrLf;
                VectEleCompI.ViewType = 1;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.Simboli = "ARCO3P 0 0 " + String.valueOf(pArco2.x - pArco1.x) + " " + String.valueOf(pArco2.y - pArco1.y) + " "
                        + String.valueOf(pArco3.x - pArco1.x) + " " + String.valueOf(pArco3.y - pArco1.y)
                        + CrLf;
                VectEleCompI.ViewType = 2;
            }

            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = 104;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            VectEleComp_Sort_XYZ();      // Ordina la lista
        }
    }

    public static void VectEleComp_NewEle_Testo(String testo) {
        // *************************************************
        // * Generazione di un nuovo elemento TESTO
        // *
        // *************************************************
        VectEleComp_EXT_NProg = VectEleComp_EXT_NProg + 1;

        Point pStart;
        Point pEnd;
        float lunghezza = 0;

        pStart = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale);
        pEnd = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale);
        lunghezza = (float) Math.sqrt(Math.pow(pEnd.x-pStart.x,2)+Math.pow(pEnd.y-pStart.y,2));
        // testo must not be null, because length() is called on it. An empty text or a zero-length
        // drag adds nothing.
        if (lunghezza != 0 && testo.length() > 0) {
            // *************************
            // *    Dati di default
            // *************************
            VectEleComp_Def VectEleCompI = new VectEleComp_Def();
            VectEleCompI.Parete = Wall.Parete_Attuale;
            // *************************************************
            // *    Codice Articolo
            // *************************************************
            VectEleCompI.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
            VectEleCompI.Descrizione = testo;

            // *****************************************
            // * Queste reste sono sempre quelle del BOX
            // *****************************************
            VectEleCompI.OrigineX = pStart.x;
            if (DrawView.Vista_Attuale == 0) {
                VectEleCompI.OrigineZ = pStart.y;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.OrigineY = pStart.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = lunghezza;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            // Text sets the same length on X and on the view's second axis.
            if (DrawView.Vista_Attuale == 0) {
                // PIANTA
                VectEleCompI.Box.DimZ  = lunghezza;
            } else if (DrawView.Vista_Attuale == 1) {
                // FRONTALE
                VectEleCompI.Box.DimY  = lunghezza;
            }

            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = 2;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == 0) {
                // The text goes into the command verbatim, after the length, and any spaces in it
                // are kept.
                VectEleCompI.Simboli = "TESTO2DP 0 0 " + String.valueOf(lunghezza) + " " + testo + CrLf;   // elemento testo
                VectEleCompI.ViewType = 1;
            } else if (DrawView.Vista_Attuale == 1) {
                VectEleCompI.Simboli = "TESTO2D 0 0 " + String.valueOf(lunghezza) + " " + testo + CrLf;   // elemento testo
                VectEleCompI.ViewType = 2;
            }

            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = 201;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            VectEleComp_Sort_XYZ();      // Ordina la lista
        }
    }

    public static void VectEleComp_NewEle_Quota() {
        // *************************************************
        // * Generazione di una MISURA
        // *
        // *************************************************
        VectEleComp_EXT_NProg = VectEleComp_EXT_NProg + 1;

        Point pInizio;
        Point pFine;

        pInizio = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale);
        pFine = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale);

        VectEleComp_Def VectEleCompI = new VectEleComp_Def();
        VectEleCompI.Parete = Wall.Parete_Attuale;
        // *************************************************
        // *    Codice Articolo
        // *************************************************
        VectEleCompI.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        VectEleCompI.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.dim);

        // *****************************************
        // * Queste reste sono sempre quelle del BOX
        // *****************************************
        VectEleCompI.OrigineX = pInizio.x;
        if (DrawView.Vista_Attuale == 0) {
            VectEleCompI.OrigineZ = pInizio.y;
        } else if (DrawView.Vista_Attuale == 1) {
            VectEleCompI.OrigineY = pInizio.y;
        }

        // *****************************************
        // * Dimensioni del Box
        // *****************************************
        VectEleCompI.Box.DimX  = pFine.x - pInizio.x;
        VectEleCompI.Box.DimY  = 0;
        VectEleCompI.Box.DimZ  = 0;
        if (DrawView.Vista_Attuale == 0) {
            // PIANTA
            VectEleCompI.Box.DimZ  = pFine.y-pInizio.y;
        } else if (DrawView.Vista_Attuale == 1) {
            // FRONTALE
            VectEleCompI.Box.DimY  = pFine.y-pInizio.y;
        }

        VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
        VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
        VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

        // Tipologia di Pad
        VectEleCompI.ToolPadType = 2;

        // Comandi del disegno (Simboli)
        if (DrawView.Vista_Attuale == 0) {
            // The parameters are the signed deltas from start to end. Start (100,200) and end
            // (160,120) give "MISURAP 0 0 60.0 -80.0".
            VectEleCompI.Simboli = "MISURAP 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + CrLf;
            VectEleCompI.ViewType = 1;
        } else if (DrawView.Vista_Attuale == 1) {
            VectEleCompI.Simboli = "MISURA2D 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + CrLf;
            VectEleCompI.ViewType = 2;
        }

        VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        VectEleCompI.Draw_Type = 211;

        // **************************************************************************
        // Inserimento
        // **************************************************************************
        VectEleComp_List.add(VectEleCompI);
        VectEleComp_Sort_XYZ();      // Ordina la lista
    }

    public static void VectEleComp_NewEle_QuotaTesto(String testo) {
        // *************************************************
        // * Generazione di una MISURA con TESTO
        // *
        // *************************************************
        VectEleComp_EXT_NProg = VectEleComp_EXT_NProg + 1;

        Point pInizio;
        Point pFine;

        pInizio = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale);
        pFine = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale);

        VectEleComp_Def VectEleCompI = new VectEleComp_Def();
        VectEleCompI.Parete = Wall.Parete_Attuale;
        // *************************************************
        // *    Codice Articolo
        // *************************************************
        VectEleCompI.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        VectEleCompI.Descrizione = testo;

        // *****************************************
        // * Queste reste sono sempre quelle del BOX
        // *****************************************
        VectEleCompI.OrigineX = pInizio.x;
        if (DrawView.Vista_Attuale == 0) {
            VectEleCompI.OrigineZ = pInizio.y;
        } else if (DrawView.Vista_Attuale == 1) {
            VectEleCompI.OrigineY = pInizio.y;
        }

        // *****************************************
        // * Dimensioni del Box
        // *****************************************
        VectEleCompI.Box.DimX  = pFine.x - pInizio.x;
        VectEleCompI.Box.DimY  = 0;
        VectEleCompI.Box.DimZ  = 0;
        if (DrawView.Vista_Attuale == 0) {
            // PIANTA
            VectEleCompI.Box.DimZ  = pFine.y-pInizio.y;
        } else if (DrawView.Vista_Attuale == 1) {
            // FRONTALE
            VectEleCompI.Box.DimY  = pFine.y-pInizio.y;
        }

        VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
        VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
        VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

        // Tipologia di Pad
        VectEleCompI.ToolPadType = 2;

        // Comandi del disegno (Simboli)
        if (DrawView.Vista_Attuale == 0) {
            // The description, which is the caller's text, is appended after the deltas.
            VectEleCompI.Simboli = "MISURAPTXT 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) +  " " + VectEleCompI.Descrizione + CrLf;
            VectEleCompI.ViewType = 1;
        } else if (DrawView.Vista_Attuale == 1) {
            VectEleCompI.Simboli = "MISURA2DTXT 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + " " + VectEleCompI.Descrizione + CrLf;
            VectEleCompI.ViewType = 2;
        }

        VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        // A measure with text shares Draw_Type 211 with the plain measure; only the Simboli
        // command tells them apart.
        VectEleCompI.Draw_Type = 211;

        // **************************************************************************
        // Inserimento
        // **************************************************************************
        VectEleComp_List.add(VectEleCompI);
        VectEleComp_Sort_XYZ();      // Ordina la lista
    }

    public static void VectEleComp_Touch (View view, int nElemento) {
        // *************************************************
        // *   Tocco Singolo di un elemento
        // *************************************************
        MD_main.BeepTouch();

        // The selected element leaves the list and becomes the element being inserted, so the list
        // is one shorter until it is placed again.
        VectEleComp_Selected_Index = 0;
        // Copy the element before removing it. nElemento is 1-based, so index 1 maps to list
        // position 0. Because the list is re-sorted after every insert, the number must come from
        // the current order.
        VectEleComp_ins = VectEleComp_Copy(VectEleComp_List.get(nElemento-1));  // Copia l'elemento selezionato

        VectEleComp_List.remove(nElemento-1);

        // *******************************************************************
        // * Questa sequenza Serve per riportare l'elemento sotto il dito
        // *******************************************************************
        float posX = VectEleComp_ins.OrigineX;
        float posY = VectEleComp_ins.OrigineY;
        float posZ = VectEleComp_ins.OrigineZ;

        // ********************************************************
        // *   Normalizzazione in caso di elemento appartenente ad
        // *   una parete attiva
        // ********************************************************
        if (DrawView.Vista_Attuale == 0) {
            // Only a Parete from 1 to Pareti_NTot marks the origin as local to that wall. The
            // origin is rotated by the wall's AngoloAsseX and then shifted by the wall's start.
            // Parete 0 or any out-of-range value is used as it stands.
            if (VectEleComp_ins.Parete > 0 && VectEleComp_ins.Parete <= Wall.Pareti_NTot) {
                PointPol puntoPolI = Wall.CoordCartAPol(posX,posZ);
                float lunghezza = puntoPolI.lunghezza;
                float angolo = puntoPolI.angolo;
                PointCart puntoCartI = Wall.CoordPolACart(lunghezza,Wall.Pareti_List.get(VectEleComp_ins.Parete-1).AngoloAsseX+angolo);
                posX = puntoCartI.x+Wall.Pareti_List.get(VectEleComp_ins.Parete-1).startX;
                posZ = puntoCartI.y+Wall.Pareti_List.get(VectEleComp_ins.Parete-1).startZ;
            }
            MD_main.drawView.pointSelect.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ) + MD_main.drawView.DrawView_TraslY;
            // The absolute point is shifted by opt_touch_traslY_dito so that the selection sits
            // offset from the finger instead of under it.
            MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y+Global.opt_touch_traslY_dito;
        } else if (DrawView.Vista_Attuale == 1) {
            MD_main.drawView.pointSelect.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,posY) + MD_main.drawView.DrawView_TraslY;
            // The frontal view converts the absolute Y with its own function and subtracts TraslY,
            // where the plan view adds it. Keep the two branches apart when changing either one.
            MD_main.drawView.pointSelectAssoluto.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY,posY) - MD_main.drawView.DrawView_TraslY+Global.opt_touch_traslY_dito;
        }

        MD_main.drawView.pointSelect.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posX) + MD_main.drawView.DrawView_TraslX;
        MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;

        // This must run after both selection points are set, since it starts positioning from
        // them.
        VectEleComp_Ins_Posiziona_Start();
    }

    /**
     * Zeroing location and focus is exactly the state that EleCamera_Definita reports as
     * undefined. Fov goes back to 45.
     */
    public static void EleCamera_Delete() {
        // **************************************************
        // *  Annulla una camera
        // **************************************************
        EleCamera.LocX = 0;
        EleCamera.LocY = 0;
        EleCamera.LocZ = 0;
        EleCamera.FocusX = 0;
        EleCamera.FocusY = 0;
        EleCamera.FocusZ = 0;
        EleCamera.Fov = 45;
    }

    public static Boolean EleCamera_Definita() {
        // **************************************************
        // *  Verifica se la camera e' definita
        // **************************************************
        if (EleCamera.LocX == 0 && EleCamera.LocY == 0 && EleCamera.LocZ == 0 &&
            EleCamera.FocusX == 0 && EleCamera.FocusY == 0 && EleCamera.FocusZ == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the four corners of a rectangle rotated by angolo in degrees, as 90 is added for the
     * Y side. Corner 0 is the origin, 1 is the end of the X side, 2 is the opposite corner and 3
     * is the end of the Y side. With angolo 0, dimx 10 and dimy 5 they come out as (0,0), (10,0),
     * (10,5) and (0,5) before translation.
     */
    public static pointRect pointRect (float x, float y, float dimx, float dimy, float angolo, float traslax, float traslay) {
        // ********************************************
        // *    Restituisce i punti rettangolo con angolo
        // ********************************************
        pointRect pointRectret = new pointRect();
        PointCart pCart = new PointCart();
        PointPol pPol = new PointPol();

        pointRectret.x[0] = 0; pointRectret.y[0] = 0;
        pCart = Wall.CoordPolACart(dimx,angolo);  // Asse X
        pointRectret.x[1] = pCart.x; pointRectret.y[1] = pCart.y;
        pPol = Wall.CoordCartAPol(dimx,dimy);  // Diagonale X/Y
        pCart = Wall.CoordPolACart(pPol.lunghezza,pPol.angolo+angolo);
        pointRectret.x[2] = pCart.x; pointRectret.y[2] = pCart.y;
        pCart = Wall.CoordPolACart(dimy,90+angolo);  // Asse Y
        pointRectret.x[3] = pCart.x; pointRectret.y[3] = pCart.y;

        // * Traslazione al punto ORIGINE
        pPol = Wall.CoordCartAPol(x,y);
        pCart = Wall.CoordPolACart(pPol.lunghezza, pPol.angolo+angolo);
        pointRectret.x[0] = pointRectret.x[0]+pCart.x+traslax; pointRectret.y[0] = pointRectret.y[0]+pCart.y+traslay;
        pointRectret.x[1] = pointRectret.x[1]+pCart.x+traslax; pointRectret.y[1] = pointRectret.y[1]+pCart.y+traslay;
        pointRectret.x[2] = pointRectret.x[2]+pCart.x+traslax; pointRectret.y[2] = pointRectret.y[2]+pCart.y+traslay;
        pointRectret.x[3] = pointRectret.x[3]+pCart.x+traslax; pointRectret.y[3] = pointRectret.y[3]+pCart.y+traslay;

        return pointRectret;
    }

}
