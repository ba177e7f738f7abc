package com.rendatix.android.masterdesign;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the project's shared state as static fields and runs the text commands sent from the web
 * pages. Every field is global, so a change made by one command is seen by all later ones.
 */
public class Prj {
    public static float VectEleComp_Calc_posPixel_da_posXZ_rotazione = 0;
    public static float VectEleComp_Calc_posPixel_da_posXZ_scala = 1;

    public static float VectEleComp_Calc_posPixel_da_posXY_scala = 1;
    public static float VectEleComp_Calc_posPixel_da_posXY_scalaX = 1;
    public static float VectEleComp_Calc_posPixel_da_posXY_scalaY = 1;

    public static float VectEleComp_Calc_posPixel_da_posXZ_scalaX = 1;
    public static float VectEleComp_Calc_posPixel_da_posXZ_scalaY = 1;

    public static float EleCamera_Calc_posPixel_da_posXZ_LocX = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_LocZ = 0;

    public static float EleCamera_Calc_posPixel_da_posXZ_FocusX = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusZ = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1X = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1Z = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2X = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2Z = 0;

    public static float EleCamera_Calc_posPixel_da_posXY_LocX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_LocY = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_FocusX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_FocusY = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointAX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointAY = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointBX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointBY = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointCX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointCY = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointDX = 0;
    public static float EleCamera_Calc_posPixel_da_posXY_PointDY = 0;

    public static float VectEleComp_Calc_posPixel_da_posXZ_posPixelX;
    public static float VectEleComp_Calc_posPixel_da_posXZ_posPixelY;

    public static float VectEleComp_Calc_posPixel_da_posXY_posPixelX;
    public static float VectEleComp_Calc_posPixel_da_posXY_posPixelY;

    public static float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX;
    public static float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY;
    public static float VectEleComp_Calc_posPixel_da_posRelXY_posPixelX;
    public static float VectEleComp_Calc_posPixel_da_posRelXY_posPixelY;

    static Modello_Def Modelli_Check_Modello;
    public static boolean Modelli_Check_VectEleComp_SetVarianti_InProgress = false;


    public static int Varianti_Scheda_SET_NTot = 0;
    public static String Varianti_Scheda_GET_Lista_modificate = "";

    public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();
    public static VectEleComp_Def VectEleComp_ins = new VectEleComp_Def();
    public static VectEleComp_Def VectEleComp_ins_Last = new VectEleComp_Def();
    public static int VectEleComp_EXT_NProg = 0;
    public static int VectEleComp_Selected_Index = 0;
    public static EleCamera_Def EleCamera = new EleCamera_Def();
    public static List<Finitura_Def> Finiture_List = new ArrayList<Finitura_Def>();
    public static Finitura_Def Finitura_ins = new Finitura_Def();

    public static List<Modello_Def> Modelli_List = new ArrayList<Modello_Def>();

    public final static String CrLf = String.valueOf((char) 13) + String.valueOf((char) 10);
    public final static String Cr = String.valueOf((char)13);
    public final static String Lf = String.valueOf((char)10);

    static public boolean elabora_comando_Accorso_Errore = false;

    public final static int TOOLPAD_NONE = -1;
    public final static int TOOLPAD_BOXFRONT = 0;
    public final static int TOOLPAD_BOXCENTER = 1;
    public final static int TOOLPAD_ORIGINE = 2;

    public final static int VIEWTYPE_ALL = 255;
    public final static int VIEWTYPE_PIANTA = 1;
    public final static int VIEWTYPE_FRONTALE = 2;

    public final static int DRAWTYPE_NORMALE = 0;
    public final static int DRAWTYPE_LINEA = 101;
    public final static int DRAWTYPE_RETTANGOLO = 102;
    public final static int DRAWTYPE_CERCHIO = 103;
    public final static int DRAWTYPE_ARCO = 104;
    public final static int DRAWTYPE_TESTO = 201;
    public final static int DRAWTYPE_QUOTA = 211;
    public final static int DRAWTYPE_IMMAGINE = 301;

    /**
     * The view's clickable flag works as a busy guard. While a command runs the view is not
     * clickable, so a second command arriving then is dropped without running. The result is an
     * empty string in both cases.
     */
    public static String elabora_comando(String RigaComando,View view) {
        String risultato_elaborazone = "";

        Prj.elabora_comando_Accorso_Errore = false;

        if (view.isClickable()) {
            view.setClickable(false);

            try
            {
                // The limit of 2 keeps any spaces inside the parameters. A command with no space
                // has no cmd_par[1], so the exception goes to the catch below and sets the error
                // flag.
                String[] cmd_par = RigaComando.split(" ",2);
                String Comando = cmd_par[0].trim();
                String Parametri ="";
                Parametri = cmd_par[1].trim();

                if (Comando.compareToIgnoreCase("InsArtPrg") == 0) {
                    istr_InsArtPrg(Comando,Parametri,view);

                } else if (Comando.compareToIgnoreCase("SetListino") == 0) {
                    istr_SetListino(Comando,Parametri,view);

                } else if (Comando.compareToIgnoreCase("Nav") == 0) {
                    istr_Nav(Comando,Parametri,view);

                } else if (Comando.compareToIgnoreCase("TAL") == 0) {
                    istr_TAL(Comando,Parametri,view);

                }else if (Comando.toUpperCase().startsWith("ANDROID")) {
                    istr_ANDROID(Comando,Parametri,view);

                }else if (Comando.compareToIgnoreCase("NavBrowser") == 0) {
                    istr_NavBrowser(Comando,Parametri,view);
                }

            }
            catch (Exception ex)
            {Prj.elabora_comando_Accorso_Errore = true; MD_main.MsgError(view, ex, " (istr:" + RigaComando + ")");}

            // This is reached after the catch too, so the view becomes clickable again even when
            // the command failed.
            view.setClickable(true);


        }//fine if (view.isClickable())
        return risultato_elaborazone;
    }

    public static boolean istr_InsArtPrg(String Comando,String Parametri,View view) {
        boolean returnbool = false;

        VectEleComp_Def VectEleCompDefault = new VectEleComp_Def();
        // Each insert starts from a fresh default element, so nothing carries over from the
        // previous insert.
        VectEleComp_ins = VectEleComp_Copy(VectEleCompDefault);
        VectEleComp_Selected_Index = 0;


        //File MDDB
        if (Parametri.contains("/"))
        {
            // The text from six characters after the slash is read as a 1-based file position and
            // stored 0-based. For example, five characters and then 12 after the slash give 11. -1
            // means there is no position. Text that is not a number throws, and elabora_comando
            // reports it.
            int posDa = Parametri.indexOf("/");

            if (Global.opt_List_Offline && Global.moduloPRO) {
                VectEleComp_ins.File_MDDB_pos = Long.valueOf(Parametri.subSequence(posDa + 6,Parametri.length()).toString()) - 1;
            }
            else
                VectEleComp_ins.File_MDDB_pos = -1;

            Parametri = Parametri.subSequence(0, posDa).toString();
        } else {
            VectEleComp_ins.File_MDDB_pos = -1;
        }

        // Parametri = codice articolo
        VectEleComp_ins.CodiceArticolo=Parametri.replace("*","");
        VectEleComp_ins.Bitmap_Immagine_PN = null;
        VectEleComp_ins.Bitmap_Immagine_FR = null;
        VectEleComp_ins.Rotazione = 0;
        VectEleComp_ins.Listino = Global.Listino_InUso;

        boolean download_ok = VectEleComp_Get_Files(VectEleComp_ins);

        if (download_ok) {

            // Leggo files di personalizzazione dal DB personal
            returnbool = DB_Personal.articolo_config_load(VectEleComp_ins,view.getContext());

            if(returnbool)
            {
                Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.elemento_personal_database_trovato), Toast.LENGTH_LONG).show();
            }

            Modelli_Check_VectEleComp(view,  VectEleComp_ins) ;
            // While the model check is still setting variants, the second half of the insert is
            // not run here.
            if (!Modelli_Check_VectEleComp_SetVarianti_InProgress) {
                istr_InsArtPrg_II(view) ;
            }
        }
        else
        {
            Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_elemento_errore) + VectEleComp_ins.CodiceArticolo, Toast.LENGTH_SHORT).show();

            Prj.VectEleComp_Ins_Cancel();
            MD_main.icone_attiva_disattiva(view,2);
            VectEleComp_Ins_Cancel();


            if (Global.opt_Ele_hide_list_onInsert_inProgress)
                Global.opt_Ele_hide_list_onInsert_inProgress = false;

        }

        // The result reflects only the file download. A missing personal configuration does not
        // make it false.
        return  download_ok;
    }//istr_InsArtPrg

    public static void istr_InsArtPrg_II(View view) {
        VectEleComp_ins.ModelloListI =  Modelli_Search(VectEleComp_ins.Produttore, VectEleComp_ins.Modello) ;

        //attribuisco i valori default delle varianti
        VectEleComp_ins.Varianti_SetValDefault(VectEleComp_ins.ModelloListI.Varianti);

        MD_main.BeepTouch();
        Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_elemento_posiziona), Toast.LENGTH_SHORT).show();

        VectEleComp_Bitmap_loadFile(VectEleComp_ins);

        if (Wall.Pareti_NTot > 0) {
            // A wall index of 0 or above the count falls back to wall 1. With no walls the element
            // is given wall 0.
            if (Wall.Parete_Attuale == 0 || Wall.Parete_Attuale > Wall.Pareti_NTot) {
                Wall.Parete_Attuale = 1;
            }
            VectEleComp_ins.Parete = Wall.Parete_Attuale;
        } else {
            VectEleComp_ins.Parete = 0;
        }

        //predispongo le coordinate iniziali rispetto all'ultimo elemento inserito
        VectEleComp_ins.OrigineX = VectEleComp_ins_Last.OrigineX + VectEleComp_ins_Last.Box.DimX;
        VectEleComp_ins.OrigineY = VectEleComp_ins_Last.OrigineY;
        VectEleComp_ins.OrigineZ = VectEleComp_ins_Last.OrigineZ;

        // The Y and Z copied from the last element are replaced by the values these calls return.
        VectEleComp_ins.OrigineY = Prj.VectEleComp_BoxPosY(VectEleComp_ins);
        VectEleComp_ins.OrigineZ = Prj.VectEleComp_BoxPosZ(VectEleComp_ins);

        //riporto da coordinate reali a coordinate px
        MD_main.drawView.pointSelect =  Wall.conv_mm_to_px_Point_Wall(new PuntoXYZ(VectEleComp_ins.OrigineX, VectEleComp_ins.OrigineY, VectEleComp_ins.OrigineZ) ,VectEleComp_ins.Parete);



        MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;

        // Only views 0 and 1 change the absolute Y. For any other view it keeps its previous
        // value. Both branches add the finger offset so the element is drawn above the touch
        // point.
        if (DrawView.Vista_Attuale == 0)
        {
            MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y + Global.opt_touch_traslY_dito;
        } else if (DrawView.Vista_Attuale == 1)
        {
            MD_main.drawView.pointSelectAssoluto.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, VectEleComp_ins.OrigineY) - MD_main.drawView.DrawView_TraslY + Global.opt_touch_traslY_dito;
        }
        VectEleComp_Ins_Posiziona_Start();
    }

    public static void istr_SetListino(String Comando,String Parametri,View view) {
        Global.Listino_InUso=Parametri;

    }


    public static void istr_Nav(String Comando,String Parametri,View view) {
        // Only a parameter starting with "http:" in any case is loaded as given. Anything else is
        // loaded as given offline, and prefixed with the web server address online.
        if (Parametri.toUpperCase().startsWith("HTTP:"))
        {
            MD_main.WebViewWork.loadUrl(Parametri);

        }
        else
        {
            if(Global.opt_List_Offline)
            {
                MD_main.WebViewWork.loadUrl( Parametri);
            }
            else
            {
                MD_main.WebViewWork.loadUrl(Global.Web_Server + Parametri);
            }
        }
    }

    public static void istr_NavBrowser(String Comando,String Parametri,View view) {
        // Hands the parameter to whatever app handles ACTION_VIEW for that URI. The app itself
        // does not load it.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri. parse(Parametri)));
    }

    public static void istr_TAL(String Comando,String Parametri,View view) {
        String par_Comando;
        String par_Parametri;
        // Sub-command and its parameters are split at the first comma. With no comma the
        // parameters are empty.
        String[] cmd_par = Parametri.split(",", 2);

        par_Comando=cmd_par[0].trim();
        par_Parametri="";
        if (cmd_par.length > 1)
            par_Parametri=cmd_par[1].trim();

        if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PIANO_OK.TAL") == 0) {
            // The first two fields must be integers (finish number, level). Anything after the
            // second semicolon is ignored. Missing or non-numeric fields throw.
            String[] fin_par = par_Parametri.split(";", 3);

            Finitura_ins.NFintura=Integer.valueOf(fin_par[0]);
            Finitura_ins.Piano=Integer.valueOf(fin_par[1]);
            Finitura_ins.DefFintura="";
            Finitura_ins.Wizard=1;
            // Tipo 0 adds the finish to the model. Any other Tipo adds it to the element numbered
            // Global.Articolo_nElemento.
            if (Finitura_ins.Tipo==0)
                Finiture_Add(Finitura_ins);
            else
                Finiture_Articolo_Add(Global.Articolo_nElemento,Finitura_ins);


            String finitureScelte = "";
            if (Finitura_ins.Tipo==0)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else
                finitureScelte = Finiture_Scelte_ParASP(Global.Articolo_nElemento);


            // The view must be the WebView that sent the command. Any other view throws a
            // ClassCastException here.
            WebView WebViewWork = (WebView )view;
            WebViewWork.loadUrl(Global.Web_Server + "/List/" + Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        } else if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PIANO_DEF_OK.TAL") == 0) {
            String[] fin_par = par_Parametri.split(";", 2);

            Finitura_ins.Piano=Integer.valueOf(fin_par[0]);
            // The finish here is given by its definition text, so its number is set to 0.
            Finitura_ins.DefFintura=fin_par[1];

            Finitura_ins.NFintura=0;
            Finitura_ins.Wizard=1;
            if (Finitura_ins.Tipo==0)
                Finiture_Add(Finitura_ins);
            else
                Finiture_Articolo_Add(Global.Articolo_nElemento,Finitura_ins);

            String finitureScelte = "";

            if (Finitura_ins.Tipo==0)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else
                finitureScelte = Finiture_Scelte_ParASP(Global.Articolo_nElemento);

            WebView WebViewWork = (WebView )view;
            WebViewWork.loadUrl(Global.Web_Server + "/List/" + Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        } else if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PARETI_OK.TAL") == 0) {
            String[] fin_par = par_Parametri.split(";", 2);

            Finitura_ins.NFintura=Integer.valueOf(fin_par[0]);
            // Matching is case-sensitive. An unknown group name leaves Piano at whatever the
            // previous finish set.
            if (fin_par[1].compareTo("PARETI")==0)
                Finitura_ins.Piano=-3;
            else if (fin_par[1].compareTo("PAVIMENTI")==0)
                Finitura_ins.Piano=-1;
            else if (fin_par[1].compareTo("SOFFITTI")==0)
                Finitura_ins.Piano=-2;

            Finitura_ins.Wizard=1;
            // Tipo is forced to 1, so the finish always goes to the model list and the model's
            // choices are sent back.
            Finitura_ins.Tipo =1;
            Finiture_Add(Finitura_ins);


            String finitureScelte = "";
            if (Finitura_ins.Tipo==0)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else if (Finitura_ins.Tipo==1)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else
                finitureScelte = Finiture_Scelte_ParASP(Global.Articolo_nElemento);

            WebView WebViewWork = (WebView )view;
            // This page lives under a different path from the two branches above, and it is passed
            // the group name as the model.
            WebViewWork.loadUrl(Global.Web_Server + "Finiture/" + Finitura_ins.Listino + "/Finiture.asp?modello=" + fin_par[1] + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        }

    }

}
