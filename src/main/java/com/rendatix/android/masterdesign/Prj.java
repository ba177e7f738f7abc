/*
 * Runs the text commands that the embedded web pages send to the app, and keeps the whole design
 * project in static fields: placed elements, the element being inserted, finishes, product models
 * and the camera. elabora_comando splits a command line and hands it to an istr_ handler. A
 * catalogue insertion runs through istr_InsArtPrg, which fetches the article files, may pause on a
 * variants dialog built by Modello_Scheda, and resumes in istr_InsArtPrg_II to start touch
 * placement. The VectEleComp_NewEle_ methods build EXT-n elements from the touch points and
 * re-sort the list, so 1-based element indices can change after each insertion. Coordinate helpers
 * convert between wall millimetres and screen pixels and leave their results in public static
 * fields that the caller must read straight after the call. Variant forms are built by
 * Varianti_Scheda_SET and read back by Varianti_Scheda_GET, which must find the same view tags.
 */
package com.rendatix.android.masterdesign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the project's shared state as static fields and runs the text commands sent from the web
 * pages. Every field is global, so a change made by one command is seen by all later ones.
 * Project state and operations: point selection, touch-driven insertion of
 * elements and camera positioning.
 * Product variants: applying them to the components, reading their values from an input form,
 * and converting a TAL command string.
 */
public class Prj {
    /**
     * Scale and rotation outputs of VectEleComp_Calc_posPixel_da_posXZ and
     * VectEleComp_Calc_posPixel_da_posXY. Each call overwrites them, so a caller reads them right
     * after the call and before computing another element. Scales start at 1 and rotation at 0
     * until the first call.
     */
    public static float VectEleComp_Calc_posPixel_da_posXZ_rotazione = 0;
    public static float VectEleComp_Calc_posPixel_da_posXZ_scala = 1;

    public static float VectEleComp_Calc_posPixel_da_posXY_scala = 1;
    public static float VectEleComp_Calc_posPixel_da_posXY_scalaX = 1;
    public static float VectEleComp_Calc_posPixel_da_posXY_scalaY = 1;

    public static float VectEleComp_Calc_posPixel_da_posXZ_scalaX = 1;
    public static float VectEleComp_Calc_posPixel_da_posXZ_scalaY = 1;

    /**
     * Plan-view camera outputs of EleCamera_Calc_posPixel_da_posXZ, in screen pixels: the camera
     * location, the focus point, and the two field-of-view edge points T1 and T2.
     */
    public static float EleCamera_Calc_posPixel_da_posXZ_LocX = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_LocZ = 0;

    public static float EleCamera_Calc_posPixel_da_posXZ_FocusX = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusZ = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1X = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT1Z = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2X = 0;
    public static float EleCamera_Calc_posPixel_da_posXZ_FocusT2Z = 0;

    /**
     * Front-view camera outputs of EleCamera_Calc_posPixel_da_posXY: the corner points A to D from
     * Matematica's front-view result, plus location and focus, all in pixels. They keep their
     * previous values whenever that calculation reports failure.
     */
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

    /**
     * Model found or added by the most recent Modelli_Check call; Modelli_Check_VectEleComp hands
     * it to the variants dialog.
     */
    static Modello_Def Modelli_Check_Modello;
    /**
     * True while a variants dialog, opened for a model met for the first time, waits for OK.
     * istr_InsArtPrg then stops after the check, and the dialog's OK handler resumes the insertion
     * through istr_InsArtPrg_II.
     */
    public static boolean Modelli_Check_VectEleComp_SetVarianti_InProgress = false;


    /**
     * Number of variant rows that the last Varianti_Scheda_SET built from its database query.
     */
    public static int Varianti_Scheda_SET_NTot = 0;
    /**
     * Filled by Varianti_Scheda_GET with NAME=value; pairs for every value read and applied from
     * the form. Modello_Scheda passes it to Varianti_VectEleComp_Set to update all placed elements
     * of the model.
     */
    public static String Varianti_Scheda_GET_Lista_modificate = "";

    /**
     * Placed elements. The public accessors address them 1-based, and every VectEleComp_NewEle_
     * method re-sorts the list, so an index taken before an insertion can point to a different
     * element afterwards.
     */
    public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();
    /**
     * Element currently being inserted or moved; it is not in VectEleComp_List while being placed.
     * Its Draw_PenColor also serves as the pen colour for every new drawn element.
     */
    public static VectEleComp_Def VectEleComp_ins = new VectEleComp_Def();
    /**
     * Reference for the start position of the next article: istr_InsArtPrg_II places a new one
     * just past this element's box along X.
     */
    public static VectEleComp_Def VectEleComp_ins_Last = new VectEleComp_Def();
    /**
     * Counter behind the EXT-n codes of drawn elements; it is only ever incremented here.
     */
    public static int VectEleComp_EXT_NProg = 0;
    /**
     * Selected element index. Insertion, pick-up and delete reset it to 0, so no stale index
     * survives a change of the list.
     */
    public static int VectEleComp_Selected_Index = 0;
    /**
     * The project's single camera. EleCamera_Delete zeroes it, and EleCamera_Definita treats an
     * all-zero location and focus as no camera.
     */
    public static EleCamera_Def EleCamera = new EleCamera_Def();
    /**
     * Project-level finishes keyed by producer, price list, model and plane. Finitura_ins is the
     * working record that the TAL finish commands fill before Finiture_Add merges it into the
     * list.
     */
    public static List<Finitura_Def> Finiture_List = new ArrayList<Finitura_Def>();
    public static Finitura_Def Finitura_ins = new Finitura_Def();

    /**
     * Models in use, each with its variants string; Modelli_Check_Clean keeps this list in step
     * with the placed elements.
     */
    public static List<Modello_Def> Modelli_List = new ArrayList<Modello_Def>();

    /**
     * Line separator for MDD data and for Simboli drawing commands; the MDD reader splits on this
     * exact two-character pair.
     */
    public final static String CrLf = String.valueOf((char) 13) + String.valueOf((char) 10);
    public final static String Cr = String.valueOf((char)13);
    public final static String Lf = String.valueOf((char)10);

    /**
     * Set when the last elabora_comando call ended in an exception; cleared at the start of each
     * call.
     */
    static public boolean elabora_comando_Accorso_Errore = false;

    /**
     * Handle pad kind of an element: box front for images, box centre for lines and rectangles,
     * origin for circles, arcs, texts and dimensions.
     */
    public final static int TOOLPAD_NONE = -1;
    public final static int TOOLPAD_BOXFRONT = 0;
    public final static int TOOLPAD_BOXCENTER = 1;
    public final static int TOOLPAD_ORIGINE = 2;

    /**
     * View filter of an element; 255 has both the plan bit 1 and the front bit 2 set.
     */
    public final static int VIEWTYPE_ALL = 255;
    public final static int VIEWTYPE_PIANTA = 1;
    public final static int VIEWTYPE_FRONTALE = 2;

    /**
     * Draw_Type codes: 0 for catalogue articles, 1xx for geometric shapes, 2xx for text and
     * dimensions, 3xx for images.
     */
    public final static int DRAWTYPE_NORMALE = 0;
    public final static int DRAWTYPE_LINEA = 101;
    public final static int DRAWTYPE_RETTANGOLO = 102;
    public final static int DRAWTYPE_CERCHIO = 103;
    public final static int DRAWTYPE_ARCO = 104;
    public final static int DRAWTYPE_TESTO = 201;
    public final static int DRAWTYPE_QUOTA = 211;
    public final static int DRAWTYPE_IMMAGINE = 301;

    /**
     * Routes one command line to its handler by case-insensitive name; any command starting with
     * ANDROID goes to istr_ANDROID, and unknown names are ignored. The view's clickable flag works
     * as a busy lock: while a command runs the view is not clickable, so a call arriving meanwhile
     * does nothing. The returned string is never filled, so callers always get an empty result.
     */
    public static String elabora_comando(String RigaComando,View view) {
        String risultato_elaborazone = "";

        // Cleared first so callers see only the outcome of this call.
        Prj.elabora_comando_Accorso_Errore = false;

        if (view.isClickable()) {
            view.setClickable(false);

            try
            {
                // The limit of 2 keeps spaces inside the parameters. A line with no space has no
                // cmd_par[1], so that access throws and the catch reports it with the whole line;
                // every command therefore needs a parameter part. Example: "Nav List/home.asp"
                // gives command Nav and parameters List/home.asp.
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

            // Reached after the catch as well, so an exception does not leave the view locked.
            view.setClickable(true);


        }//fine if (view.isClickable())
        return risultato_elaborazone;
    }

    /**
     * Starts inserting a catalogue article. Parametri is the article code, optionally followed by
     * a slash and a position suffix into the price list's MDDB archive; asterisks in the code are
     * dropped. The method resets VectEleComp_ins, fetches the article files, overlays a stored
     * personal configuration, checks the model, and then either continues to istr_InsArtPrg_II or
     * leaves that step to the variants dialog. Returns whether the article data was obtained.
     */
    public static boolean istr_InsArtPrg(String Comando,String Parametri,View view) {
        boolean configPersonaleTrovata = false;

        // Built from a copy of a fresh definition, so VectEleComp_ins shares nothing with the
        // previous insertion.
        VectEleComp_ins = VectEleComp_Copy(new VectEleComp_Def());
        VectEleComp_Selected_Index = 0;


        //File MDDB
        if (Parametri.contains("/"))
        {
            int posDa = Parametri.indexOf("/");

            if (Global.opt_List_Offline && Global.moduloPRO) {
                // The position starts 6 characters after the slash: the slash and the five
                // characters after it are skipped, and the rest is read as a 1-based number stored
                // 0-based. Example: AB12/xxxxx15 gives File_MDDB_pos 14. The position is used only
                // offline with the PRO module; -1 makes VectEleComp_Get_Files read separate files
                // instead. A non-numeric rest throws, and elabora_comando reports it.
                VectEleComp_ins.File_MDDB_pos = Long.valueOf(Parametri.subSequence(posDa + 6,Parametri.length()).toString()) - 1;
            }
            else
                VectEleComp_ins.File_MDDB_pos = -1;

            // Keeps only the text before the slash as the article code.
            Parametri = Parametri.subSequence(0, posDa).toString();
        } else {
            VectEleComp_ins.File_MDDB_pos = -1;
        }

        // Parametri = codice articolo
        VectEleComp_ins.CodiceArticolo=Parametri.replace("*","");
        // Bitmaps and rotation are cleared here; the images are decoded later, in
        // istr_InsArtPrg_II, once the model is known.
        VectEleComp_ins.Bitmap_Immagine_PN = null;
        VectEleComp_ins.Bitmap_Immagine_FR = null;
        VectEleComp_ins.Rotazione = 0;
        VectEleComp_ins.Listino = Global.Listino_InUso;

        // Uses the price list in use and loads both data and images. False means the data file
        // could not be extracted or downloaded.
        boolean download_ok = VectEleComp_Get_Files(VectEleComp_ins);

        if (download_ok) {

            // Leggo files di personalizzazione dal DB personal
            configPersonaleTrovata = DB_Personal.articolo_config_load(VectEleComp_ins,view.getContext());

            if(configPersonaleTrovata)
            {
                Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.elemento_personal_database_trovato), Toast.LENGTH_LONG).show();
            }

            // For a model met for the first time this may open the variants dialog and set
            // Modelli_Check_VectEleComp_SetVarianti_InProgress. The dialog's OK then calls
            // istr_InsArtPrg_II itself, so it is skipped here to avoid running it twice.
            Modelli_Check_VectEleComp(view,  VectEleComp_ins) ;
            if (!Modelli_Check_VectEleComp_SetVarianti_InProgress) {
                istr_InsArtPrg_II(view) ;
            }
        }
        else
        {
            // Failure path: shows the code that failed, leaves touch mode, and clears the
            // hide-list-on-insert option.
            Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_elemento_errore) + VectEleComp_ins.CodiceArticolo, Toast.LENGTH_SHORT).show();

            Prj.VectEleComp_Ins_Cancel();
            MD_main.icone_attiva_disattiva(view,2);
            VectEleComp_Ins_Cancel();


            if (Global.opt_Ele_hide_list_onInsert_inProgress)
                Global.opt_Ele_hide_list_onInsert_inProgress = false;

        }

        // Reports only the file outcome; the insertion itself may still be waiting on the dialog.
        return  download_ok;
    }//istr_InsArtPrg

    /**
     * Second half of an insertion, run directly or from the variants dialog. It links the element
     * to its model, applies default variant values, loads the bitmaps, picks the wall, sets a
     * starting position, and enters touch placement mode.
     */
    public static void istr_InsArtPrg_II(View view) {
        // Modelli_Search returns a new unlisted model carrying only the two names when none is
        // listed, so the defaults step always gets an object.
        VectEleComp_ins.ModelloListI =  Modelli_Search(VectEleComp_ins.Produttore, VectEleComp_ins.Modello) ;

        //attribuisco i valori default delle varianti
        VectEleComp_ins.Varianti_SetValDefault(VectEleComp_ins.ModelloListI.Varianti);

        MD_main.BeepTouch();
        Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_elemento_posiziona), Toast.LENGTH_SHORT).show();

        VectEleComp_Bitmap_loadFile(VectEleComp_ins);

        // With walls present, the element goes on the current wall, which is forced to wall 1 when
        // the current index is 0 or past the last wall. Without walls, Parete 0 means the element
        // stands free in the room.
        if (Wall.Pareti_NTot > 0) {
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

        // Box.PosY and Box.PosZ from the article data override the inherited height and depth when
        // they are set; see VectEleComp_BoxPosY.
        VectEleComp_ins.OrigineY = Prj.VectEleComp_BoxPosY(VectEleComp_ins);
        VectEleComp_ins.OrigineZ = Prj.VectEleComp_BoxPosZ(VectEleComp_ins);

        //riporto da coordinate reali a coordinate px
        MD_main.drawView.pointSelect =  Wall.conv_mm_to_px_Point_Wall(new PuntoXYZ(VectEleComp_ins.OrigineX, VectEleComp_ins.OrigineY, VectEleComp_ins.OrigineZ) ,VectEleComp_ins.Parete);



        MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;

        // pointSelectAssoluto is where the finger is. In plan it sits opt_touch_traslY_dito pixels
        // below the drawn point so the finger does not cover it. The front view converts the
        // height with its own flipped Y conversion.
        if (DrawView.Vista_Attuale == DrawView.PIANTA)
        {
            MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y + Global.opt_touch_traslY_dito;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE)
        {
            MD_main.drawView.pointSelectAssoluto.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, VectEleComp_ins.OrigineY) - MD_main.drawView.DrawView_TraslY + Global.opt_touch_traslY_dito;
        }
        // Placement continues in touch mode 2 until the drawing view ends it.
        VectEleComp_Ins_Posiziona_Start();
    }

    /**
     * Later insertions read this price list name through Global.Listino_InUso.
     */
    public static void istr_SetListino(String Comando,String Parametri,View view) {
        Global.Listino_InUso=Parametri;

    }


    /**
     * Loads a page in the work web view. A parameter starting with HTTP: in any case is loaded as
     * given. Any other value is a path, loaded as is in offline mode and appended to
     * Global.Web_Server online.
     */
    public static void istr_Nav(String Comando,String Parametri,View view) {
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

    /**
     * Opens the parameter as a URI in an external app through ACTION_VIEW. When no app handles it,
     * startActivity throws and elabora_comando reports the error.
     */
    public static void istr_NavBrowser(String Comando,String Parametri,View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Parametri)));
    }

    /**
     * Handles the finish-panel callbacks. Parametri has the form "NAME, values", split at the
     * first comma, with the values separated by semicolons. Each branch fills Finitura_ins, stores
     * it in the project list or on the current article, and reloads the finishes page with the
     * updated choices.
     */
    public static void istr_TAL(String Comando,String Parametri,View view) {
        String par_Comando;
        String par_Parametri;
        // With no comma there is no second part, and the values stay empty.
        String[] cmd_par = Parametri.split(",", 2);

        par_Comando=cmd_par[0].trim();
        par_Parametri="";
        if (cmd_par.length > 1)
            par_Parametri=cmd_par[1].trim();

        if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PIANO_OK.TAL") == 0) {
            // Values: finish number, then plane. Example "4;2" sets NFintura 4 on plane 2 with an
            // empty free definition. A non-numeric value throws, and elabora_comando reports it.
            String[] fin_par = par_Parametri.split(";", 3);

            Finitura_ins.NFintura=Integer.valueOf(fin_par[0]);
            Finitura_ins.Piano=Integer.valueOf(fin_par[1]);
            Finitura_ins.DefFintura="";
            Finitura_ins.Wizard=1;
            // Tipo 0 finishes belong to the model and go into Finiture_List. Other types are
            // written into the Finiture string of the article Global.Articolo_nElemento.
            if (Finitura_ins.Tipo==0)
                Finiture_Add(Finitura_ins);
            else
                Finiture_Articolo_Add(Global.Articolo_nElemento,Finitura_ins);


            // The list passed to the page follows the same rule: by model for Tipo 0, from the
            // article's string otherwise.
            String finitureScelte = "";
            if (Finitura_ins.Tipo==0)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else
                finitureScelte = Finiture_Scelte_ParASP(Global.Articolo_nElemento);


            ((WebView) view).loadUrl(Global.Web_Server + "/List/" + Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        } else if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PIANO_DEF_OK.TAL") == 0) {
            // Values: plane, then free definition text. NFintura 0 marks that the text is used
            // instead of a number, the same rule Finiture_Articolo_Add applies.
            String[] fin_par = par_Parametri.split(";", 2);

            Finitura_ins.Piano=Integer.valueOf(fin_par[0]);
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

            ((WebView) view).loadUrl(Global.Web_Server + "/List/" + Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        } else if (par_Comando.compareToIgnoreCase("FINISH_PANEL_GENERICO_PARETI_OK.TAL") == 0) {
            String[] fin_par = par_Parametri.split(";", 2);

            Finitura_ins.NFintura=Integer.valueOf(fin_par[0]);
            // Room surfaces use negative planes: walls -3, floors -1, ceilings -2. Any other name
            // leaves Piano at the value already in Finitura_ins.
            if (fin_par[1].compareTo("PARETI")==0)
                Finitura_ins.Piano=-3;
            else if (fin_par[1].compareTo("PAVIMENTI")==0)
                Finitura_ins.Piano=-1;
            else if (fin_par[1].compareTo("SOFFITTI")==0)
                Finitura_ins.Piano=-2;

            Finitura_ins.Wizard=1;
            // Forced to 1 before Finiture_Add, so this finish always goes to the project list, and
            // the list for the page is built from the model.
            Finitura_ins.Tipo =1;
            Finiture_Add(Finitura_ins);


            String finitureScelte = "";
            if (Finitura_ins.Tipo==0)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else if (Finitura_ins.Tipo==1)
                finitureScelte = Finiture_Scelte_ParASP(Finitura_ins.Modello);
            else
                finitureScelte = Finiture_Scelte_ParASP(Global.Articolo_nElemento);

            ((WebView) view).loadUrl(Global.Web_Server + "Finiture/" + Finitura_ins.Listino + "/Finiture.asp?modello=" + fin_par[1] + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + finitureScelte);

        }

    }


	/**
	 * Device-side actions requested by the pages: downloading renders, projects, 3D views, PDFs,
	 * price lists and album files; opening local projects and PDFs; deleting album entries;
	 * uploading a project. Most take "remote,local" parameters split at the first comma. Several
	 * actions show MsgOnlyPro instead when the PRO module is off. Local names built from page text
	 * are checked with isInsideDir before a file is written.
	 */
	public static void istr_ANDROID(String Comando, String Parametri, View view)
	{
		if (Comando.compareToIgnoreCase("ANDROID_RENDER_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
			
				// par2[0] is the path on the render server, par2[1] the name part of the local
				// image. Example: "r/99.jpg,Kitchen" saves Master-Design_Kitchen.jpg in the render
				// folder.
				String[] par2 = Parametri.split(",", 2);
				String nomeFileImm = Global.main_dirRender + "Master-Design_" + par2[1] + ".jpg";
				// && short-circuits, so nothing is downloaded when the resolved name leaves the
				// render folder; that case shows the failure message.
				if (isInsideDir(Global.main_dirRender, nomeFileImm) && Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFileImm))
				{
					Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_imm_salvata) + nomeFileImm, Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_imm_salvata_err) + nomeFileImm, Toast.LENGTH_LONG).show();				
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				// Always the same file name, so each download replaces the previous DownLoad.MD
				// before it is loaded in the background.
				String nomeFileProgetto = Global.main_dirProgetti + "DownLoad.MD";
				if (Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFileProgetto))
				{
					MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "DownLoad.MD", false, true);
					Global.autoBackUp_NonConsiderare = true;
					Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato_err), Toast.LENGTH_LONG).show();				
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_DownLoadFile")==0)
		{
			// Same flow as ANDROID_PROJECT_DownLoad, but from the community server, with the whole
			// parameter as the remote path and no PRO check.
			String nomeFileProgetto = Global.main_dirProgetti + "DownLoad.MD";
			if (Proc_file.http_download(Global.Web_Server_Comunity + Parametri, nomeFileProgetto))
			{
				MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "DownLoad.MD", false, true);
				Global.autoBackUp_NonConsiderare = true;
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato_err), Toast.LENGTH_LONG).show();				
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_Load")==0)
		{
			if (Global.moduloPRO)
			{
				// Splits at the last slash: "/a/b/p.MD" gives folder "/a/b/" and name "p.MD". With
				// no slash, lastIndexOf gives -1, so the folder is empty and the name is the whole
				// parameter.
				String dirFileProgetto = (String) Parametri.subSequence(0, Parametri.lastIndexOf("/")+1);
				String nomeFileProgetto = (String) Parametri.subSequence(Parametri.lastIndexOf("/")+1, Parametri.length());
				MD_main.Progetto_File_MD_Load_BackGroud(dirFileProgetto, nomeFileProgetto, false, true);
				Global.autoBackUp_NonConsiderare = true;
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_Delete")==0)
		{
			// Deletes every album file named as the id followed by a dot. Id 7 removes 7.jpg and
			// 7.MD but not 70.jpg, because the dot is part of the prefix.
			final String idPrj = Parametri;
			File dirAlbum = new File(Global.main_dirAlbum);
			
			FilenameFilter filefilter = new FilenameFilter()
			{
	            public boolean accept(File dir, String name) {
	            	return name.startsWith(idPrj + ".");	            	
	            }
	        };
			File[] ArrayFiles = dirAlbum.listFiles(filefilter);

			 for (int i = 0; i < ArrayFiles.length; i++)
			 {
				 Proc_file.delete(ArrayFiles[i].getAbsolutePath());
			 }
			 Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_progetto_cancellato), Toast.LENGTH_SHORT).show();
		}
		else if (Comando.compareToIgnoreCase("ANDROID_V3D_DownLoad")==0)
		{
			String[] par2 = Parametri.split(",", 2);
			// The old temporary file is deleted first, so no earlier tmp.V3DM remains when
			// V3D_File_Show receives the file name and the URL.
			String nomeFileV3D = Global.main_dirTemp + "tmp.V3DM";
			if (Proc_file.exist(nomeFileV3D)==true)
			{
				Proc_file.delete(nomeFileV3D);
			}
			MD_main.V3D_File_Show(nomeFileV3D, Global.Web_Server_Render + par2[0], view);
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PDF_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				String nomeFilePDF = Global.main_dirRender + par2[1] + ".PDF";
				// Returns without any message when the name resolves outside the render folder.
				if (!isInsideDir(Global.main_dirRender, nomeFilePDF))
				{
					return;
				}
				// An older PDF with the same name is deleted before the new download.
				if (Proc_file.exist(nomeFilePDF)==true)
				{
					Proc_file.delete(nomeFilePDF);
				}
				if (Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFilePDF))
				{
					Uri path = Uri.fromFile(new File(nomeFilePDF));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					// A device with no PDF viewer raises ActivityNotFoundException, which is
					// answered with a toast.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try 
					{
						view.getContext().startActivity(intent);
					}
					catch(ActivityNotFoundException e) 
					{
						Toast.makeText(view.getContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_V3D_Load")==0)
		{
			MD_main.V3D_File_Show(Parametri, "", view);
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PDF_Load")==0)
		{
			// Opens a PDF already on the device; the parameter is a full file path.
			Uri path = Uri.fromFile(new File(Parametri));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try 
			{
				view.getContext().startActivity(intent);
			}
			catch(ActivityNotFoundException e) 
			{
				Toast.makeText(view.getContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_KEEPLOCAL_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_download_start), Toast.LENGTH_SHORT).show();
				// Format "remote:ext;remote:ext,id": each listed remote file is saved in the album
				// as id.ext. Example: "r/1.jpg:jpg;r/1.md:MD,42" writes 42.jpg and 42.MD. Entries
				// resolving outside the album are skipped.
				String[] par2 = Parametri.split(",", 2);
				String listaFileConEst = par2[0];
				String[] listaFileConEst_parametri = listaFileConEst.split(";");
				String idFile = par2[1];
				for (int i=0; i < listaFileConEst_parametri.length; i++)
				{
					String[] defFile = listaFileConEst_parametri[i].split(":", 2);
					String nomeFileLocal = Global.main_dirAlbum + idFile + "." + defFile[1];
					if (!isInsideDir(Global.main_dirAlbum, nomeFileLocal))
					{
						continue;
					}
					Proc_file.http_download(Global.Web_Server_Render + defFile[0], nomeFileLocal);
				}
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_download_end), Toast.LENGTH_SHORT).show();
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_LIST_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				// The same par2[0] names both the zip on the server and the local zip file.
				// par2[1] is passed on to the background decompression into the List folder.
				String nomeFileDownLoadURL = Global.Web_Server + "/OffLine_List/Download/" + par2[0] + ".ZIP";
				String nomeFileZip = Global.main_dirImport + par2[0] + ".ZIP";
				if (!isInsideDir(Global.main_dirImport, nomeFileZip))
				{
					return;
				}
				PriceList.download_decompress_inBackground(nomeFileDownLoadURL, nomeFileZip, Global.MainSubDir() + "List/", par2[1]);
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_COMUNITY_Project_UpLoad")==0)
		{
			String post_ID = Parametri;
			String FileUpload = Global.main_dirProgetti + "prj-render.txt";
			// Saves the current project to a temporary text file, uploads it with user, language,
			// version, module and post id as query values, then deletes the file whatever the
			// answer.
			MD_main.Progetto_File_MD_Save(FileUpload, "Render", false);
			String urlUpLoad = Global.Web_Server_Comunity + "upload_post_project.asp?id=" + Global.IDutente + "&suffisso_lingua=" + Global.SuffissoLingua
					+ "&versione=" + Global.vesione_sequenza + "&modulo=" + Global.boolean_to_int(Global.moduloPRO)
					+ "&post_id=" + post_ID;
			String response = Proc_file.http_upload(FileUpload, urlUpLoad);
			// The server's answer picks the message: "True" in any case means accepted, text
			// starting with lowercase "false" means an error, and anything else is shown to the
			// user as received.
			if (response.compareToIgnoreCase("True") == 0)
			{
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_upload_start), Toast.LENGTH_SHORT).show();
				MD_main.Beep();
			}
			else if (response.startsWith("false"))
			{
				Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_upload_error), Toast.LENGTH_SHORT).show();
				MD_main.Beep();
			}
			else
			{
				Toast.makeText(view.getContext(), response, Toast.LENGTH_LONG).show();
			}
			Proc_file.delete(FileUpload);
		}
	}

	
	/**
	 * True only when filePath, after resolving ".." and links, lies below baseDir. The separator
	 * appended to the base stops a sibling such as "/data/R2/x" from matching "/data/R". Example:
	 * "/data/R/../x.jpg" resolves to "/data/x.jpg", which is outside base "/data/R", so the result
	 * is false. The base folder itself, or a path that cannot be resolved, also gives false.
	 */
	private static boolean isInsideDir(String baseDir, String filePath)
	{
		try
		{
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	
	/**
	 * Merges Finitura_ins into Finiture_List. An entry matching producer, price list and model
	 * (ignoring case) on the same plane gets its number, definition and wizard flag updated;
	 * otherwise a new entry is appended. The values come from Finitura_ins. New entries with
	 * producer SYSTEM get Tipo 1, all others Tipo 0, which Finiture_Clean treats as bound to a
	 * model.
	 */
	public static void Finiture_Add(Finitura_Def FinituraI)
	{
		boolean trovata = false;
		for(Finitura_Def FinituraISearch: Finiture_List)
		{
			if (FinituraISearch.Produttore.compareToIgnoreCase(Finitura_ins.Produttore) == 0 
					&& FinituraISearch.Listino.compareToIgnoreCase(Finitura_ins.Listino) == 0
					&& FinituraISearch.Modello.compareToIgnoreCase(Finitura_ins.Modello) == 0 
					&& FinituraISearch.Piano == Finitura_ins.Piano)
			{
				trovata = true;
				FinituraISearch.NFintura = Finitura_ins.NFintura;
				FinituraISearch.DefFintura = Finitura_ins.DefFintura;
				FinituraISearch.Wizard = Finitura_ins.Wizard;
				break;
			}
		}
		// The new entry is a separate object, so later edits of Finitura_ins do not reach the
		// list.
		if (trovata == false)
		{
			Finitura_Def FinituraNew = new Finitura_Def();
			FinituraNew.Listino = Finitura_ins.Listino;
			FinituraNew.Produttore = Finitura_ins.Produttore;
			FinituraNew.Modello = Finitura_ins.Modello;
			if (Finitura_ins.Produttore.compareTo("SYSTEM") == 0)
			{
				FinituraNew.Tipo = 1;
			}
			else
			{
				FinituraNew.Tipo = 0;
			}
			FinituraNew.Piano = Finitura_ins.Piano;
			FinituraNew.NFintura = Finitura_ins.NFintura;
			FinituraNew.DefFintura = Finitura_ins.DefFintura;
			FinituraNew.Wizard = Finitura_ins.Wizard;
			Finiture_List.add(FinituraNew);
		}
	}

	
	/**
	 * Stores a finish in the Finiture string of element nElemento (1-based). The string is a chain
	 * of §.§plane;value records closed by a final §.§. Any record for the same plane is cut out
	 * first, then the new one is put at the front. The value is the definition text when NFintura
	 * is 0, otherwise the number.
	 */
	public static void Finiture_Articolo_Add(int nElemento, Finitura_Def FinituraI)
	{
		VectEleComp_Def VectEleCompI = VectEleComp(nElemento);
 
		if (VectEleCompI.Finiture.contains("§.§" + String.valueOf(Finitura_ins.Piano) + ";") == true)
		{
			// Trace: in "§.§3;ABC§.§2;5§.§", replacing plane 2 finds start 8 and the next marker
			// at 14, and cutting gives "§.§3;ABC§.§". Prepending plane 2 with number 6 then gives
			// "§.§2;6§.§3;ABC§.§".
			int start = VectEleCompI.Finiture.indexOf("§.§" + String.valueOf(Finitura_ins.Piano) + ";");
			int end = VectEleCompI.Finiture.indexOf("§.§", start + 3);
			VectEleCompI.Finiture = VectEleCompI.Finiture.substring(0 , start) + VectEleCompI.Finiture.substring(end);
		}
		// An empty string first receives the closing marker, so the first record also ends with
		// one: plane 1 with number 4 gives "§.§1;4§.§".
		if (VectEleCompI.Finiture.length() == 0) VectEleCompI.Finiture = "§.§";
		if (Finitura_ins.NFintura == 0)
		{
			VectEleCompI.Finiture = "§.§" + String.valueOf(Finitura_ins.Piano) + ";" + Finitura_ins.DefFintura + VectEleCompI.Finiture;
		}
		else
		{
			VectEleCompI.Finiture = "§.§" + String.valueOf(Finitura_ins.Piano) + ";" + String.valueOf(Finitura_ins.NFintura) + VectEleCompI.Finiture;
		}
	}

	
	/**
	 * Removes model-bound finishes (Tipo 0) whose producer, price list and model no longer occur
	 * among the placed elements. The scan restarts after each removal, because removing while
	 * indexing forward would skip the next entry. It ends when a pass reaches the last index
	 * without removing anything, or when the list is empty.
	 */
	public static void Finiture_Clean()
	{ 
		// Keys have the form "|P;L;M|" in upper case, so contains() matches only whole triples and
		// not parts of longer names.
		String listaEleProdListMod = "";
		for (VectEleComp_Def VectEleCompI : VectEleComp_List)
		{
			if (VectEleCompI.Modello.length() > 0)
			{
				// Elements without a model add no key.
				String eleProdListMod = "|" + VectEleCompI.Produttore.toUpperCase() + ";" + VectEleCompI.Listino.toUpperCase() + ";" + VectEleCompI.Modello.toUpperCase() + "|";
				if (listaEleProdListMod.contains(eleProdListMod) == false)
				{
					listaEleProdListMod = listaEleProdListMod + eleProdListMod;
				}
			}
		}
		
		boolean puliziaConclusa;
		if (Finiture_List.size() == 0)
		{
			puliziaConclusa = true;
		}
		else
		{
			puliziaConclusa = false;
		}
		while (puliziaConclusa == false)
		{
			if (Finiture_List.size() == 0)
			{
				puliziaConclusa = true;
			}
			else
			{
				puliziaConclusa = false;
			}
			for(int i = 0; i < Finiture_List.size(); i++)
			{
				Finitura_Def FinituraISearch = Finiture_List.get(i);
				if (FinituraISearch.Tipo == 0)
				{
					String eleProdListMod = "|" + FinituraISearch.Produttore.toUpperCase() + ";" + FinituraISearch.Listino.toUpperCase() + ";" + FinituraISearch.Modello.toUpperCase() + "|";
					if (listaEleProdListMod.contains(eleProdListMod) == false)
					{
						// Removing by object, then breaking, so the next pass starts again from
						// index 0 on the shortened list.
						Finiture_List.remove(FinituraISearch);
						break;
					}
					if (Finiture_List.size() == 0)
					{
						puliziaConclusa = true;
						break;
					}
				}
				// Reaching the last entry with no removal ends the cleanup; an empty list ends it
				// at the top of the next pass.
				if (i == Finiture_List.size()-1)
				{
					puliziaConclusa = true;
					break;
				}
			}
		}
	}

	
	/**
	 * Builds the "finiture" URL value for a model: one plane|number pair per finish with a
	 * matching model, joined by semicolons. Example: planes 1 and 3 with numbers 4 and 7 give
	 * "1|4;3|7". No match gives an empty string.
	 */
	public static String Finiture_Scelte_ParASP(String modello)
	{
		String RetPar = "";
		if (Finiture_List.size() == 0) return RetPar;
		for(Finitura_Def FinituraI: Finiture_List)
		{
			if ((modello.compareToIgnoreCase(FinituraI.Modello) == 0))
			{
				if (RetPar.length() != 0) RetPar = RetPar + ";";
				RetPar = RetPar + String.valueOf(FinituraI.Piano) + "|" + String.valueOf(FinituraI.NFintura);
			}
		}
		return RetPar;
	}

	
	/**
	 * Same format, taken from an element's Finiture string. "§.§3;ABC§.§2;5§.§" becomes
	 * ";3|ABC;2|5;", and dropping the first and last character gives "3|ABC;2|5". An empty string
	 * stays empty.
	 */
	public static String Finiture_Scelte_ParASP(int nElemento)
	{ 
		String RetPar = VectEleComp(nElemento).Finiture;
		RetPar = RetPar.replaceAll(";", "|");
		RetPar = RetPar.replaceAll("§.§", ";");
		if (RetPar.length() != 0) RetPar = RetPar.substring(1, RetPar.length()-1);
		return RetPar;
	}

	
	/**
	 * Returns a new finish with producer, price list, model, plane, number, definition and wizard
	 * flag taken from FinituraI.
	 */
	public static Finitura_Def Finitura_Copy(Finitura_Def FinituraI)
	{
		Finitura_Def FinituraRet = new Finitura_Def();
		FinituraRet.Produttore = FinituraI.Produttore;
		FinituraRet.Listino = FinituraI.Listino;
		FinituraRet.Modello = FinituraI.Modello;
		FinituraRet.Piano = FinituraI.Piano;
		FinituraRet.NFintura = FinituraI.NFintura;
		FinituraRet.DefFintura = FinituraI.DefFintura;
		FinituraRet.Wizard = FinituraI.Wizard;
		return FinituraRet;
	}

	
	/**
	 * Brings Modelli_List in line with the placed elements. All models are first marked
	 * Cancellato. Each distinct producer/model among the elements is then unmarked, given its
	 * variants from the database if its string is empty, or added through Modelli_Check. Finally
	 * every model still marked is removed.
	 */
	public static void Modelli_Check_Clean()
	{
		// Holds ";P/M;" keys already handled, so each model is looked up once however many
		// elements use it.
		String modelliAlreadyCheked = ";";
		for(Modello_Def ModelloISearch: Modelli_List)
		{
			ModelloISearch.Cancellato = true;
		}
		for(VectEleComp_Def VectEleCompI: VectEleComp_List)
		{
			boolean trovata = false;
			if (modelliAlreadyCheked.contains(";" + VectEleCompI.Produttore.toUpperCase() + "/" + VectEleCompI.Modello.toUpperCase() + ";") == false)
			{
				for(Modello_Def ModelloISearch: Modelli_List)
				{
					if (ModelloISearch.Produttore.compareToIgnoreCase(VectEleCompI.Produttore) == 0 && ModelloISearch.Modello.compareToIgnoreCase(VectEleCompI.Modello) == 0)
					{
						if (ModelloISearch.Varianti.length() == 0)
						{
							ModelloISearch.Varianti = Prj.Modelli_DB_GetVarianti(ModelloISearch.Produttore, ModelloISearch.Modello);
						}
						trovata = true;
						ModelloISearch.Cancellato = false;
						break;
					}
				}
				if (trovata == false)
				{
					// Modelli_Check adds the model with Cancellato false, so it survives the
					// removal pass below.
					Prj.Modelli_Check(VectEleCompI.Produttore,VectEleCompI.Modello,true);
				}
				modelliAlreadyCheked = modelliAlreadyCheked + VectEleCompI.Produttore.toUpperCase() + "/" + VectEleCompI.Modello.toUpperCase() + ";";
			}
		}
		// Runs from the end, so removing by index does not shift entries not yet visited.
		for(int i = Modelli_List.size() - 1; i >= 0; i--)
		{
			if (Modelli_List.get(i).Cancellato == true)
			{
				Modelli_List.remove(i);
			}
		}
	}

	/**
	 * Makes sure the producer's database is present, downloading it if needed, then looks the
	 * model up ignoring case. Returns true when the model was not in the list; with
	 * AggiungiSeNonEsiste it is then added with variants read from the database.
	 * Modelli_Check_Modello is set to the model found or created, and is left unchanged when
	 * neither happens.
	 */
	public static boolean Modelli_Check(String Produttore, String Modello, boolean AggiungiSeNonEsiste)
	{
		boolean nuovo = true;
		Prj.Modelli_DB_Check(Produttore, Modello);
		for(Modello_Def ModelloISearch: Modelli_List)
		{
			if ((ModelloISearch.Produttore.compareToIgnoreCase(Produttore) == 0) && (ModelloISearch.Modello.compareToIgnoreCase(Modello) == 0))
			{
				Modelli_Check_Modello = ModelloISearch;
				nuovo = false;
				break;	
			}
		}
		if (nuovo && AggiungiSeNonEsiste)
		{
			Modello_Def ModelloI = new Modello_Def();
			ModelloI.Produttore = Produttore;
			ModelloI.Modello = Modello;
			ModelloI.Varianti = Modelli_DB_GetVarianti(Produttore, Modello);
			ModelloI.Cancellato = false;
			Modelli_Add(ModelloI);
			Modelli_Check_Modello = ModelloI;
		}
		return nuovo;
	}

	
	/**
	 * Reads the Varianti column for the model from the producer's ANDROID_MODELLI table, matching
	 * Descrizione ignoring case. A non-empty value comes back as ";...;" with line breaks removed:
	 * "A=1;B=2" becomes ";A=1;B=2;". A missing database, row or value gives an empty string.
	 */
	public static String Modelli_DB_GetVarianti (String Produttore,String Descrizione)
	{
		String VariantiModello="";
		SQLiteDatabase SQLOpenDB;
		Cursor cu;
	
		SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore));
		if (SQLOpenDB!=null)
		{
			// Single quotes are doubled so a name containing one stays inside the SQL string
			// literal.
			cu=SQL.Query(SQLOpenDB, "SELECT * FROM ANDROID_MODELLI WHERE Upper(Descrizione) = '"+Descrizione.toUpperCase().replace("'", "''")+"';");
			if (cu!=null)
			{
				if (cu.moveToFirst())
				{
					VariantiModello=SQL.FieldString_GetValue(cu, "Varianti");
					VariantiModello=VariantiModello.trim();
					if (VariantiModello.length()!=0)
					{
						// The delimited form lets callers search for ";NAME=" without matching
						// part of a longer name.
						VariantiModello=VariantiModello.replace(CrLf, "");				
						VariantiModello=";"+VariantiModello;
						if (!VariantiModello.endsWith(";"))
						{
							VariantiModello=VariantiModello+";";
						}
					}
				}
				cu.close(); 
			}
			SQL.CloseDB(SQLOpenDB);
		}
		
		return VariantiModello;
	}

	/**
	 * Returns true when the producer's database file exists and opens. Otherwise it downloads the
	 * file from the server's List/DB folder and tries once more. Exceptions while opening are
	 * caught and simply leave the result false.
	 */
	public static boolean Modelli_DB_Check(String Produttore,String Descrizione) 
	{
	    boolean downloadEsegui;
	    SQLiteDatabase SQLOpenDB;
	    boolean retCheck=false;
	    String dirListinoOnLine;
	 
	    downloadEsegui=true;
		if (Proc_file.exist(Global.DB_File(Produttore)))
		{
			try
			{
				SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore)); 
				if (SQLOpenDB!=null)
			    {
					SQL.CloseDB(SQLOpenDB);
					downloadEsegui=false;
					retCheck=true;
			    }
			}
			catch(Exception excecption)
			{
			}
		}
		
		// Reached when the file is missing or failed to open, so a file that cannot be opened is
		// downloaded again.
		if (downloadEsegui)
		{
			dirListinoOnLine=Global.Web_Server+"List/DB/";
			Proc_file.http_download(dirListinoOnLine+Global.DB_File(Produttore,false),Global.DB_File(Produttore,true));
			if (Proc_file.exist(Global.DB_File(Produttore)))
			{
				try
				{
					SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore)); 
					if (SQLOpenDB!=null)
				    {
						SQL.CloseDB(SQLOpenDB);
						retCheck=true;
				    }
				}
				catch(Exception excecption)
				{
					
				}
			}
		}
		
		return retCheck;
	}
	
	/**
	 * Registers the element's model. When the model is new, it opens the variants dialog with
	 * follow-up 1, which resumes the insertion. The in-progress flag is cleared first and ends up
	 * true only if the dialog is actually shown.
	 */
	public static boolean Modelli_Check_VectEleComp(View view,VectEleComp_Def VectEleCompI) 
	{
		boolean ModelloNuovo;
		Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
		ModelloNuovo=Modelli_Check(VectEleCompI.Produttore, VectEleCompI.Modello, true);
		if (ModelloNuovo)
		{
			Modello_Scheda(view, Modelli_Check_Modello, 1);
		}

		return ModelloNuovo;
	}
	
	/**
	 * Form without per-row check boxes.
	 */
	public static void Modello_Scheda(View view,Modello_Def ModelloI,int attivitaPost)
	{
		Modello_Scheda(view, ModelloI, attivitaPost,false);
	}
	
	/**
	 * Shows a dialog with one row per variant of the model, filled by Varianti_Scheda_SET. On OK
	 * with the PRO module, the edited variants are stored on the listed model; follow-up 1 then
	 * resumes the pending insertion, and follow-up 2 applies the changed values to every placed
	 * element of the model. Without PRO, only the insertion resumes, with a message that advanced
	 * variants need PRO.
	 */
	public static void Modello_Scheda(View view,Modello_Def ModelloI,int attivitaPost,boolean checkBoxPerOgniVariante)
	{
	    View textEntryView;
	    Dialog DialogView;
		// Nothing is shown for a variants string of length 0 or 1, such as a lone ";", so the
		// caller's flag stays false and the insertion goes on at once.
		if (ModelloI.Varianti.length()>1)
		{
			Modelli_Check_VectEleComp_SetVarianti_InProgress=true;
			textEntryView = LayoutInflater.from(view.getContext()).inflate(R.layout.modello_modifica, null);
			
			((TextView) textEntryView.findViewById(R.id.Txt_Produttore)).setText(Dizionario.traduci(ModelloI.Produttore));
			((TextView) textEntryView.findViewById(R.id.Txt_Modello)).setText(Dizionario.traduci(ModelloI.Modello));
			Varianti_Scheda_SET(view,ModelloI.Varianti,ModelloI.Produttore,textEntryView,0,checkBoxPerOgniVariante);

			DialogView=(new AlertDialog.Builder(view.getContext()))
				.setIcon(R.drawable.skin_scheda)
				.setTitle(view.getContext().getResources().getText(R.string.lbl_Varianti)+" "+Dizionario.traduci(ModelloI.Modello))
				.setView(textEntryView)
				.setPositiveButton(view.getContext().getResources().getText(R.string.ok), new DialogInterface.OnClickListener() 
					{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						if (Global.moduloPRO)
						{
							// Varianti_Scheda_GET also fills Varianti_Scheda_GET_Lista_modificate,
							// which follow-up 2 reads right after.
							Modelli_Search(ModelloI.Produttore, ModelloI.Modello).Varianti=Varianti_Scheda_GET(view,ModelloI.Varianti,ModelloI.Produttore,textEntryView,0,checkBoxPerOgniVariante);			
							if (attivitaPost==1)
							{
								Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
								istr_InsArtPrg_II(view);
							}
							else if (attivitaPost==2)
							{
								Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
								Varianti_VectEleComp_Set(ModelloI.Produttore, ModelloI.Modello, Varianti_Scheda_GET_Lista_modificate);
							}
						}
						else
						{
							if (attivitaPost==1)
							{
								istr_InsArtPrg_II(view);
							}
							Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_varianti_avanzate), Toast.LENGTH_LONG).show();
						}
					}
				}).create();

			// Keeps the soft keyboard hidden when the dialog opens, and pans the window instead of
			// resizing it when the keyboard appears.
			DialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			DialogView.show();
		}
	}
	
	/**
	 * Appends a copy with producer, model and variants when no entry with the same names (ignoring
	 * case) exists and both names are non-empty. Returns true whenever no match was found, even if
	 * empty names kept the model out of the list.
	 */
	public static boolean Modelli_Add(Modello_Def ModelloI)
	{
		boolean trovata;
		Modello_Def ModelloNew;
		
		trovata=false;
		for (Modello_Def ModelloISearch:Modelli_List)
		{
			if ((ModelloISearch.Produttore.compareToIgnoreCase(ModelloI.Produttore)==0)&&
				(ModelloISearch.Modello.compareToIgnoreCase(ModelloI.Modello)==0))
			{
				trovata=true;
				break;
			}
		}
		
		if ((!trovata)&&(ModelloI.Produttore.length()!=0)&&(ModelloI.Modello.length()!=0))
		{
			ModelloNew=new Modello_Def();
			ModelloNew.Produttore =ModelloI.Produttore;
			ModelloNew.Modello    =ModelloI.Modello;
			ModelloNew.Varianti   =ModelloI.Varianti;
			Modelli_List.add(ModelloNew);
		}
		
		return !trovata;
	}

	public static void Modelli_Clean()
	{
		Modelli_List.clear();
	}
	
	/**
	 * Returns the listed model matching both names, ignoring case. On a miss it returns a new
	 * object carrying the two names; that object is not added to Modelli_List, so changes made to
	 * it are not kept.
	 */
	public static Modello_Def Modelli_Search(String Produttore,String Modello)
	{
		Modello_Def retModello;
		
		retModello=new Modello_Def();
		retModello.Modello=Modello;
		retModello.Produttore=Produttore;
		
		for (Modello_Def ModelloISearch:Modelli_List)
		{
			if ((ModelloISearch.Produttore.compareToIgnoreCase(Produttore)==0)&&
				(ModelloISearch.Modello.compareToIgnoreCase(Modello)==0))
			{
				retModello=ModelloISearch;
				break;
			}
		}
		
		return retModello;
	}

	/**
	 * Copies producer, model and variants into a new definition.
	 */
	public static Modello_Def Modello_Copy(Modello_Def ModelloI)
	{
		Modello_Def ModelloRet;
		
		ModelloRet=new Modello_Def();
		ModelloRet.Produttore=ModelloI.Produttore;
		ModelloRet.Modello=ModelloI.Modello;
		ModelloRet.Varianti=ModelloI.Varianti;
		return ModelloRet;
	}
	
	/**
	 * Locates, extracts or downloads an article's data file and its two images, then reads the
	 * data into the element. There are three sources. Offline PRO with an archive position reads
	 * one .MDDB file. Offline PRO without a position points to files in the MDD, MDF and MDP
	 * subfolders. Online mode keeps a local copy in the offline data folder and downloads only
	 * missing files. Only the data-file step can make the result false; image errors do not change
	 * it.
	 */
	public static boolean VectEleComp_Get_Files(VectEleComp_Def VectEleCompI,String Listino,boolean caricaFileDati,boolean caricaFileImmagini) 
	{
		boolean download_ok;
		String NomeDir;
		String dirDati;
		String dirListinoOnLine;
		int MDDB_DAT_lenByte;//Lunghezze lette dalla testata come interi.
		int MDDB_PNGF_lenByte;
		int MDDB_PNGP_lenByte;
		String fileMDDB;
		String testata;
	
		
		download_ok=true;
		
		// Default folder for the offline subfolder layout; the other two paths replace it with the
		// offline data folder.
		dirDati=Global.MainSubDir()+"List/"+Listino+"/data/";
		if ((Global.opt_List_Offline)&&(Global.moduloPRO))
		{
			//Devo lavorare sul database in locale.
			if (VectEleCompI.File_MDDB_pos!=-1)
			{
				//DB MDDB: i file vengono estratti nella cartella dei dati offline.
				dirDati=Global.main_dirDatiOffLine;
				VectEleCompI.Listino=Listino;
				fileMDDB=Global.MainSubDir()+"List/"+Listino+"/data/"+Listino+".MDDB";
				// Record layout: a 1000-byte header holding three 10-character length fields for
				// the data, front image and plan image, followed by those three blocks in that
				// order. Example: lengths 120, 300 and 80 at position P put the data at P+1000,
				// the front image at P+1120 and the plan image at P+1420.
				testata=Proc_file.MDDB_string_extract(fileMDDB,VectEleCompI.File_MDDB_pos,1000); //Estraggo la testata di 1000 byte.
				// Each length field is trimmed before parsing, so space padding is accepted; a
				// non-numeric field throws.
				MDDB_DAT_lenByte=Integer.valueOf(testata.subSequence(0,10).toString().trim());
				MDDB_PNGF_lenByte=Integer.valueOf(testata.subSequence(10,20).toString().trim());
				MDDB_PNGP_lenByte=Integer.valueOf(testata.subSequence(20,30).toString().trim());
				if (caricaFileDati&&(download_ok))
				{
					VectEleCompI.File_DATI=dirDati+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
					// The long literal keeps the offset sums in long arithmetic, matching the long
					// position read in istr_InsArtPrg.
					download_ok=Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L,MDDB_DAT_lenByte,VectEleCompI.File_DATI);
				}
				if (caricaFileImmagini&&(download_ok))
				{
					VectEleCompI.File_Immagine_FR=dirDati+VectEleCompI.CodiceArticolo+"_FR.MDP";
					VectEleCompI.File_Immagine_PN=dirDati+VectEleCompI.CodiceArticolo+"_PN.MDP";
					Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L+MDDB_DAT_lenByte,MDDB_PNGF_lenByte,VectEleCompI.File_Immagine_FR);//File FOTO
					Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L+MDDB_DAT_lenByte+MDDB_PNGF_lenByte,MDDB_PNGP_lenByte,VectEleCompI.File_Immagine_PN);//File Icona
				}
			}
			else
			{
				//FILE SEPARATI NELLE SUBDIRECTORY
				if (caricaFileDati)
				{
					// No existence check here, so download_ok stays true; the later exist() test
					// simply skips parsing when the file is missing.
					VectEleCompI.File_DATI=dirDati+"MDD/"+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
				}
				if (caricaFileImmagini)
				{
					VectEleCompI.File_Immagine_FR=dirDati+"MDF/"+VectEleCompI.CodiceArticolo+"_FR.MDP";
					VectEleCompI.File_Immagine_PN=dirDati+"MDP/"+VectEleCompI.CodiceArticolo+"_PN.MDP";
				}
			}
		}
		else
		{
			//Lavoro direttamente sull'Online
			dirDati=Global.main_dirDatiOffLine;
			dirListinoOnLine=Global.Web_Server+"List/"+Listino+"/data/";
			if (caricaFileDati&&(download_ok))
			{
				//Carico la struttra del file.
				VectEleCompI.File_DATI=dirDati+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
				// A cached copy is reused; only a missing file is downloaded.
				download_ok=Proc_file.exist(VectEleCompI.File_DATI);
				if (!download_ok)
				{
					download_ok=Proc_file.http_download(dirListinoOnLine+"MDD/"+VectEleCompI.CodiceArticolo+".MDD",VectEleCompI.File_DATI);
				}
			}
			if (caricaFileImmagini&&(download_ok))
			{
				VectEleCompI.File_Immagine_FR=dirDati+VectEleCompI.CodiceArticolo+"_FR.MDP";
				VectEleCompI.File_Immagine_PN=dirDati+VectEleCompI.CodiceArticolo+"_PN.MDP";
				
				//Carico l'immagine di piccole dimensione
				if (!Proc_file.exist(VectEleCompI.File_Immagine_PN))
				{
					// Plan icon first, then the front image, each fetched from its own server
					// folder only when missing locally.
					NomeDir="MDP";
					Proc_file.http_download(dirListinoOnLine+NomeDir+"/"+VectEleCompI.CodiceArticolo+"_PN.MDP",VectEleCompI.File_Immagine_PN);
				}
				//Carico l'immagine della struttura della scatola
				if (!Proc_file.exist(VectEleCompI.File_Immagine_FR))
				{
					NomeDir="MDF";
					Proc_file.http_download(dirListinoOnLine+NomeDir+"/"+VectEleCompI.CodiceArticolo+"_FR.MDP",VectEleCompI.File_Immagine_FR);
				}
			}
		}
		//Carico la definzione dell'elemento
		if ((caricaFileDati)&&(download_ok))
		{
			// Parsing happens only when data were requested and obtained.
			if (Proc_file.exist(VectEleCompI.File_DATI))
			{
				VectEleComp_Get_From_File_MDD(VectEleCompI.File_DATI,VectEleCompI);
			}
		}
		
		return download_ok;
	}

	/**
	 * Shortcut that uses the price list in use and loads both data and images.
	 */
	public static boolean VectEleComp_Get_Files(VectEleComp_Def VectEleCompI) 
	{
		return VectEleComp_Get_Files(VectEleCompI,Global.Listino_InUso,true,true);
	}

	/**
	 * Reads an MDD file, then records the box size as the nominal size. The pixel-scale helpers
	 * use that nominal size to stretch the drawing when the box is resized later.
	 */
	public static void VectEleComp_Get_From_File_MDD(String NomeFileDat,VectEleComp_Def VectEleComp) 
	{
		String contenutoFile;
		
		if (Proc_file.exist(NomeFileDat))
    	{
			contenutoFile=Proc_file.file_read_string(NomeFileDat);
			VectEleComp_Get_From_String_MDD(contenutoFile,VectEleComp);
			VectEleComp.DimNominaleX=VectEleComp.Box.DimX;
			VectEleComp.DimNominaleY=VectEleComp.Box.DimY;
			VectEleComp.DimNominaleZ=VectEleComp.Box.DimZ;
    	}
	}

	/**
	 * Parses MDD text: CrLf-separated Key=Value lines, split at the first "=" so values may
	 * contain "=". Keys match ignoring case, and unknown keys are skipped. Keys read through
	 * ContLetto[1] directly need a value part, so a bare "DimX" line throws. Immagine, Box.Type,
	 * Box.PosX/Y/Z and Varianti accept a missing value as empty. The description key carries the
	 * list language suffix, so only the current language's description is read.
	 */
	public static void VectEleComp_Get_From_String_MDD(String stringaMDD,VectEleComp_Def VectEleComp) 
	{
		int Index;
		String[] ContRigheLetto;
		String[] ContLetto;
		
        // A file with bare line feeds forms a single line and matches only its first key.
        ContRigheLetto=stringaMDD.split(CrLf);
        for (Index=0;Index<ContRigheLetto.length;Index++)
        {
        	ContLetto=ContRigheLetto[Index].split("=",2);
        	if (ContLetto[0].compareToIgnoreCase("CodiceArticolo")==0)
        	{
        		VectEleComp.CodiceArticolo=ContLetto[1].replace("*", "");
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Descrizione"+Global.SuffissoLingua_Listini)==0)
        	{
        		VectEleComp.Descrizione=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Produttore")==0)
        	{
        		VectEleComp.Produttore=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Modello")==0)
        	{
        		VectEleComp.Modello=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Immagine")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Immagine=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Immagine="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimX")==0)
        	{
        		VectEleComp.DimX=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimY")==0)
        	{
        		VectEleComp.DimY=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimZ")==0)
        	{
        		VectEleComp.DimZ=Float.parseFloat(ContLetto[1]);
			}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimX")==0)
        	{
        		VectEleComp.Box.DimX=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimY")==0)
        	{
        		VectEleComp.Box.DimY=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimZ")==0)
        	{
        		VectEleComp.Box.DimZ=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.Type")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.Type=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.Type="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.CanBeContained")==0)
        	{
        		VectEleComp.Box.CanBeContained=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosX")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosX=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosX="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosY")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosY=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosY="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosZ")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosZ=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosZ="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosX_Rel")==0)
        	{
        		VectEleComp.Box.PosX_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosY_Rel")==0)
        	{
        		VectEleComp.Box.PosY_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosZ_Rel")==0)
        	{
        		VectEleComp.Box.PosZ_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Varianti")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			// Varianti is kept in the ";..." form the rest of the code searches: "A=1;B=2"
        			// becomes ";A=1;B=2".
        			VectEleComp.Varianti=(ContLetto[1].length()==0||ContLetto[1].startsWith(";")) ? ContLetto[1] : ";"+ContLetto[1];
        			//La variante PAR_Lato senza valore riceve il valore esplicito 0.
        			VectEleComp.Varianti=VectEleComp.Varianti.replace(";PAR_Lato;",";PAR_Lato=0;");
        		}
        		else
        		{
        			VectEleComp.Varianti="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimX")==0)
        	{
        		VectEleComp.QuoteDimX=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimY")==0)
        	{
        		VectEleComp.QuoteDimY=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimZ")==0)
        	{
        		VectEleComp.QuoteDimZ=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.ProgY")==0)
        	{
        		VectEleComp.QuoteProgY=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallSx")==0)
        	{
        		VectEleComp.QuoteWallSx=Integer.parseInt(ContLetto[1]); 
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallDx")==0)
        	{
        		VectEleComp.QuoteWallDx=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallInf")==0)
        	{
        		VectEleComp.QuoteWallInf=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallSup")==0)
        	{
        		VectEleComp.QuoteWallSup=Integer.parseInt(ContLetto[1]);     
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallDaCx")==0)
        	{
        		VectEleComp.QuoteWallDaCx=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Upgrade")==0)
        	{
        		VectEleComp.Upgrade=ContLetto[1];
			}
        }
	}	

    /**
     * Writes the element back in the key format the reader above accepts, one CrLf-ended line per
     * key. Mode 1 limits the output to description, box size, variants and quote flags; any other
     * mode writes all keys. Floats use Java's default text form, for example 450.0.
     */
    public static String VectEleComp_To_String_MDD(VectEleComp_Def VectEleComp, int modalita) {
        // con modalita 1 scrive solo le chiavi modificabili
        String retMDD = "";
        if (modalita != 1) {
            retMDD += "CodiceArticolo=" + VectEleComp.CodiceArticolo + CrLf;
        }
        retMDD += "Descrizione" + Global.SuffissoLingua_Listini + "=" + VectEleComp.Descrizione + CrLf;
        if (modalita != 1) {
            retMDD += "Produttore=" + VectEleComp.Produttore + CrLf;
            retMDD += "Modello=" + VectEleComp.Modello + CrLf;
            retMDD += "Immagine=" + VectEleComp.Immagine + CrLf;
            retMDD += "DimX=" + VectEleComp.DimX + CrLf;
            retMDD += "DimY=" + VectEleComp.DimY + CrLf;
            retMDD += "DimZ=" + VectEleComp.DimZ + CrLf;
        }
        retMDD += "Box.DimX=" + VectEleComp.Box.DimX + CrLf;
        retMDD += "Box.DimY=" + VectEleComp.Box.DimY + CrLf;
        retMDD += "Box.DimZ=" + VectEleComp.Box.DimZ + CrLf;
        if (modalita != 1) {
            retMDD += "Box.Type=" + VectEleComp.Box.Type + CrLf;
            retMDD += "Box.CanBeContained=" + VectEleComp.Box.CanBeContained + CrLf;
            retMDD += "Box.PosX=" + VectEleComp.Box.PosX + CrLf;
            retMDD += "Box.PosY=" + VectEleComp.Box.PosY + CrLf;
            retMDD += "Box.PosZ=" + VectEleComp.Box.PosZ + CrLf;
            retMDD += "Box.PosX_Rel=" + VectEleComp.Box.PosX_Rel + CrLf;
            retMDD += "Box.PosY_Rel=" + VectEleComp.Box.PosY_Rel + CrLf;
            retMDD += "Box.PosZ_Rel=" + VectEleComp.Box.PosZ_Rel + CrLf;
        }
        retMDD += "Varianti=" + VectEleComp.Varianti + CrLf;
        retMDD += "Quote.DimX=" + VectEleComp.QuoteDimX + CrLf;
        retMDD += "Quote.DimY=" + VectEleComp.QuoteDimY + CrLf;
        retMDD += "Quote.DimZ=" + VectEleComp.QuoteDimZ + CrLf;
        retMDD += "Quote.ProgY=" + VectEleComp.QuoteProgY + CrLf;
        retMDD += "Quote.WallSx=" + VectEleComp.QuoteWallSx + CrLf;
        retMDD += "Quote.WallDx=" + VectEleComp.QuoteWallDx + CrLf;
        retMDD += "Quote.WallInf=" + VectEleComp.QuoteWallInf + CrLf;
        retMDD += "Quote.WallSup=" + VectEleComp.QuoteWallSup + CrLf;
        retMDD += "Quote.WallDaCx=" + VectEleComp.QuoteWallDaCx + CrLf;
        if (modalita != 1) {
            retMDD += "Upgrade=" + VectEleComp.Upgrade + CrLf;
        }
        return retMDD;
    }

    /**
     * Hit test for a touch in pixels. Returns the 1-based list position of the first element whose
     * hot point lies within Global.touch_area_tocco_dim_pixel of the touch on both axes, or -1 if
     * none does. The test area is a square, and list order decides between overlapping elements.
     */
    public static int VectEleComp_CheckPassOver(float posX_inPixel, float posY_inPixel) {
        // Torna il num elemento (da 1) + vicino al punto selezionato in pixel, -1 se nessuno

        int VectEleComp_CheckPassOver_Trovata = -1;

        int index = 0;

        Point pt_Al = new Point();

        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            index++;

            float posX = VectEleCompI.OrigineX;
            float posY = VectEleCompI.OrigineY;
            float posZ = VectEleCompI.OrigineZ;

            // In plan, an element on a wall has coordinates relative to that wall; they are turned
            // by the wall angle and shifted by the wall start to get room coordinates. A Parete
            // beyond the wall count is taken as room coordinates.
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                if (VectEleCompI.Parete > 0) {
                    if (VectEleCompI.Parete <= Wall.Pareti_NTot) {
                        PointPol puntoPolI = Wall.CoordCartAPol(posX, posZ);
                        PointCart puntoCartI = Wall.CoordPolACart(puntoPolI.lunghezza, Wall.Pareti_List.get(VectEleCompI.Parete - 1).AngoloAsseX + puntoPolI.angolo);
                        posX = puntoCartI.x + Wall.Pareti_List.get(VectEleCompI.Parete - 1).startX;
                        posZ = puntoCartI.y + Wall.Pareti_List.get(VectEleCompI.Parete - 1).startZ;
                    }
                }

                // punto a metà dimx del box, sul lato di profondità dimz, ruotato con il box
                PointPol puntoPolI = Wall.CoordCartAPol(VectEleCompI.Box.DimX / 2.0f, VectEleCompI.Box.DimZ);
                // The hot point is half the box width along X at the full depth DimZ, turned by
                // the wall angle plus the element's own rotation, so it follows a rotated element.
                float lunghezza_insFurniture = puntoPolI.lunghezza;
                float angolo_insFurniture = puntoPolI.angolo;
                if (VectEleCompI.Parete > 0 && VectEleCompI.Parete <= Wall.Pareti_NTot) {
                    angolo_insFurniture += Wall.Pareti_List.get(VectEleCompI.Parete - 1).AngoloAsseX;
                }
                angolo_insFurniture += VectEleCompI.Rotazione;
                PointCart puntoCartI = Wall.CoordPolACart(lunghezza_insFurniture, angolo_insFurniture);
                pt_Al.x = puntoCartI.x + posX;
                pt_Al.y = puntoCartI.y + posZ;

                // Millimetres to screen pixels: axis conversion plus the current pan offset.
                pt_Al.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pt_Al.x) + MD_main.drawView.DrawView_TraslX;
                pt_Al.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pt_Al.y) + MD_main.drawView.DrawView_TraslY;

                if (posX_inPixel >= pt_Al.x - Global.touch_area_tocco_dim_pixel && posX_inPixel <= pt_Al.x + Global.touch_area_tocco_dim_pixel) {
                    if (posY_inPixel >= pt_Al.y - Global.touch_area_tocco_dim_pixel && posY_inPixel <= pt_Al.y + Global.touch_area_tocco_dim_pixel) {
                        VectEleComp_CheckPassOver_Trovata = index;
                        break;
                    }
                }
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                // The front view tests only elements on the current wall; the hot point is the
                // middle of the box width at the element's base height.
                if (VectEleCompI.Parete == Wall.Parete_Attuale) {
                    // punto a metà dimx del box, alla base
                    pt_Al.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX + VectEleCompI.Box.DimX / 2.0f)  + MD_main.drawView.DrawView_TraslX;
                    pt_Al.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, posY)  - MD_main.drawView.DrawView_TraslY;

                    if (posX_inPixel >= pt_Al.x - Global.touch_area_tocco_dim_pixel && posX_inPixel <= pt_Al.x + Global.touch_area_tocco_dim_pixel) {
                        if (posY_inPixel >= pt_Al.y - Global.touch_area_tocco_dim_pixel && posY_inPixel <= pt_Al.y + Global.touch_area_tocco_dim_pixel) {
                            VectEleComp_CheckPassOver_Trovata = index;
                            break;
                        }
                    }
                }
            }
        }
        return (VectEleComp_CheckPassOver_Trovata);
    }


    /**
     * 1-based access: VectEleComp(1) is the first list entry; 0 or a value past the size throws.
     */
    public static VectEleComp_Def VectEleComp(int index) {
        return VectEleComp_List.get(index - 1);
    }

    public static int VectEleComp_NTot() {
        return VectEleComp_List.size();
    }

    /**
     * Returns the first of the "|"-separated heights in Box.PosY and stores it as PosY_Default:
     * "850|1200" gives 850. With an empty PosY, the current OrigineY is returned and the default
     * is left unchanged.
     */
    public static float VectEleComp_BoxPosY(VectEleComp_Def VectEleCompI) {
        float posY = VectEleCompI.OrigineY;
        if (VectEleCompI.Box.PosY.length() > 0) {
            String[] PosY_OnPagine = VectEleCompI.Box.PosY.split("\\|");
            posY = Float.parseFloat(PosY_OnPagine[0]);
            VectEleCompI.Box.PosY_Default = posY;
        }
        return posY;
    }

    /**
     * Same rule for depth, using Box.PosZ and PosZ_Default.
     */
    public static float VectEleComp_BoxPosZ(VectEleComp_Def VectEleCompI) {
        float posZ = VectEleCompI.OrigineZ;
        if (VectEleCompI.Box.PosZ.length() > 0) {
            String[] PosZ_OnPagine = VectEleCompI.Box.PosZ.split("\\|");
            posZ = Float.parseFloat(PosZ_OnPagine[0]);
            VectEleCompI.Box.PosZ_Default = posZ;
        }
        return posZ;
    }


    /**
     * Reuses the bitmaps of a placed element that has the same image paths; otherwise decodes them
     * from file. Paths are compared with ==, so a match needs the same String objects, as copies
     * made by VectEleComp_Copy have. Empty paths leave the bitmaps as they were.
     */
    public static void VectEleComp_Bitmap_loadFile(VectEleComp_Def VectEleCompI) {
        boolean trovato = false;
        for (VectEleComp_Def VectEleCompISearch : Prj.VectEleComp_List) {
            if ( (VectEleCompI.File_Immagine_PN == VectEleCompISearch.File_Immagine_PN) && (VectEleCompI.File_Immagine_FR == VectEleCompISearch.File_Immagine_FR) ) {
                trovato = true;
                VectEleCompI.Bitmap_Immagine_PN = VectEleCompISearch.Bitmap_Immagine_PN;
                VectEleCompI.Bitmap_Immagine_FR = VectEleCompISearch.Bitmap_Immagine_FR;
                break;
            }
        }
        if (!trovato) {
            if (VectEleCompI.File_Immagine_PN.length() > 0) {
                VectEleCompI.Bitmap_Immagine_PN = Prj.Bitmap_loadFile(VectEleCompI.File_Immagine_PN);
            }
            if (VectEleCompI.File_Immagine_FR.length() > 0) {
                VectEleCompI.Bitmap_Immagine_FR = Prj.Bitmap_loadFile(VectEleCompI.File_Immagine_FR);
            }
        }
    }

    /**
     * Field-by-field copy into a new element. Box values go into the new element's own Box, so
     * moving or resizing the copy leaves the original box alone. Bitmaps and the ModelloListI
     * model are the same objects in both elements.
     */
    public static VectEleComp_Def VectEleComp_Copy(VectEleComp_Def VectEleCompI) {

        VectEleComp_Def VectEleCompRet = new VectEleComp_Def();

        VectEleCompRet.File_MDDB_pos = VectEleCompI.File_MDDB_pos;
        VectEleCompRet.File_DATI = VectEleCompI.File_DATI;
        VectEleCompRet.File_Immagine_FR = VectEleCompI.File_Immagine_FR;
        VectEleCompRet.File_Immagine_PN = VectEleCompI.File_Immagine_PN;
        VectEleCompRet.Bitmap_Immagine_PN = VectEleCompI.Bitmap_Immagine_PN;
        VectEleCompRet.Bitmap_Immagine_FR = VectEleCompI.Bitmap_Immagine_FR;
        VectEleCompRet.Immagine = VectEleCompI.Immagine;
        VectEleCompRet.IDUNI = VectEleCompI.IDUNI;
        VectEleCompRet.CodiceArticolo = VectEleCompI.CodiceArticolo;
        VectEleCompRet.Descrizione = VectEleCompI.Descrizione;
        VectEleCompRet.Note = VectEleCompI.Note;
        VectEleCompRet.Parete = VectEleCompI.Parete;
        VectEleCompRet.Simboli = VectEleCompI.Simboli;
        VectEleCompRet.OrigineX = VectEleCompI.OrigineX;
        VectEleCompRet.OrigineY = VectEleCompI.OrigineY;
        VectEleCompRet.OrigineZ = VectEleCompI.OrigineZ;
        VectEleCompRet.Rotazione = VectEleCompI.Rotazione;
        VectEleCompRet.CentroRotazioneX = VectEleCompI.CentroRotazioneX;
        VectEleCompRet.CentroRotazioneY = VectEleCompI.CentroRotazioneY;
        VectEleCompRet.DimNominaleX = VectEleCompI.DimNominaleX;
        VectEleCompRet.DimNominaleY = VectEleCompI.DimNominaleY;
        VectEleCompRet.DimNominaleZ = VectEleCompI.DimNominaleZ;
        VectEleCompRet.DimX = VectEleCompI.DimX;
        VectEleCompRet.DimY = VectEleCompI.DimY;
        VectEleCompRet.DimZ = VectEleCompI.DimZ;
        VectEleCompRet.Selezionato = VectEleCompI.Selezionato;
        VectEleCompRet.Produttore = VectEleCompI.Produttore;
        VectEleCompRet.Modello = VectEleCompI.Modello;
        VectEleCompRet.ModelloListI = VectEleCompI.ModelloListI;
        VectEleCompRet.Listino = VectEleCompI.Listino;
        VectEleCompRet.Varianti = VectEleCompI.Varianti;
        VectEleCompRet.Upgrade = VectEleCompI.Upgrade;
        VectEleCompRet.Box.DimX = VectEleCompI.Box.DimX;
        VectEleCompRet.Box.DimY = VectEleCompI.Box.DimY;
        VectEleCompRet.Box.DimZ = VectEleCompI.Box.DimZ;
        VectEleCompRet.Box.Type = VectEleCompI.Box.Type;
        VectEleCompRet.Box.CanBeContained = VectEleCompI.Box.CanBeContained;
        VectEleCompRet.Box.PosX = VectEleCompI.Box.PosX;
        VectEleCompRet.Box.PosY = VectEleCompI.Box.PosY;
        VectEleCompRet.Box.PosZ = VectEleCompI.Box.PosZ;
        VectEleCompRet.Box.PosX_Default = VectEleCompI.Box.PosX_Default;
        VectEleCompRet.Box.PosY_Default = VectEleCompI.Box.PosY_Default;
        VectEleCompRet.Box.PosZ_Default = VectEleCompI.Box.PosZ_Default;
        VectEleCompRet.Box.TAL = VectEleCompI.Box.TAL;
        VectEleCompRet.Box.PosX_Rel = VectEleCompI.Box.PosX_Rel;
        VectEleCompRet.Box.PosY_Rel = VectEleCompI.Box.PosY_Rel;
        VectEleCompRet.Box.PosZ_Rel = VectEleCompI.Box.PosZ_Rel;
        VectEleCompRet.QuoteDimX = VectEleCompI.QuoteDimX;
        VectEleCompRet.QuoteDimY = VectEleCompI.QuoteDimY;
        VectEleCompRet.QuoteDimZ = VectEleCompI.QuoteDimZ;
        VectEleCompRet.QuoteProgY = VectEleCompI.QuoteProgY;
        VectEleCompRet.QuoteWallSx = VectEleCompI.QuoteWallSx;
        VectEleCompRet.QuoteWallDx = VectEleCompI.QuoteWallDx;
        VectEleCompRet.QuoteWallSup = VectEleCompI.QuoteWallSup;
        VectEleCompRet.QuoteWallInf = VectEleCompI.QuoteWallInf;
        VectEleCompRet.QuoteWallDaCx = VectEleCompI.QuoteWallDaCx;
        VectEleCompRet.ToolPadType = VectEleCompI.ToolPadType;
        VectEleCompRet.ViewType = VectEleCompI.ViewType;
        VectEleCompRet.Draw_PenColor = VectEleCompI.Draw_PenColor;
        VectEleCompRet.Draw_Type = VectEleCompI.Draw_Type;
        VectEleCompRet.Finiture = VectEleCompI.Finiture;

        return (VectEleCompRet);
    }

    /**
     * nElemento is 1-based. The selection is reset because the indices after the removed element
     * shift down by one.
     */
    public static void VectEleComp_Cancella(int nElemento) {
        VectEleComp_Selected_Index = 0;
        VectEleComp_List.remove(nElemento - 1);
    }

    /**
     * Returns a 0-based position, or -1 when absent, unlike the 1-based VectEleComp(int).
     */
    public static int VectEleComp_Index(VectEleComp_Def VectEleCompI) {
        return VectEleComp_List.indexOf(VectEleCompI);
    }

    public static void VectEleComp_Ins_Posiziona(float xPixel, float yPixel, boolean consideraSnap) {
        // x,y sono le coord sotto al dito
        pointSelect_Posiziona(xPixel, yPixel, consideraSnap, VectEleComp_ins);
    }

    /**
     * Moves the selection to a touch at (x, y). The raw touch goes to pointSelectAssoluto.
     * pointSelect is the drawn point: raised by opt_touch_traslY_dito in plan, flipped against the
     * view height in front view. Touch mode 202 skips snapping and, in plan, wall detection.
     * Finally pointSelect_mm gets the point in millimetres, rounded to three decimals.
     */
    public static void pointSelect_Posiziona(float x, float y, boolean CheckSnap, VectEleComp_Def VectEleCompI) {
        MD_main.drawView.ModalitaTouch_InProgress = true;
        MD_main.drawView.pointSelectAssoluto.x = x;
        MD_main.drawView.pointSelectAssoluto.y = y;
        MD_main.drawView.pointSelect.x = x;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            MD_main.drawView.pointSelect.y = y - Global.opt_touch_traslY_dito;
            if (MD_main.drawView.ModalitaTouch != 202) {
                if (CheckSnap) {
                    // Grid snapping first, then snapping to other elements, so the element snap
                    // has the last word.
                    MD_main.drawView.pointSelect = MD_main.PointCheckSnap(MD_main.drawView.pointSelect);
                    MD_main.drawView.pointSelect = MD_main.PointCheckElementoSnap(MD_main.drawView.pointSelect, VectEleCompI);
                }
                // Wall detection uses the same raised point. Moving over another wall beeps and
                // makes it the current wall and, when an element is given, that element's wall.
                int RetParete = Wall.PareteCheckPassOver(x, y - Global.opt_touch_traslY_dito);
                if (RetParete > -1 && Wall.Parete_Attuale != RetParete) {
                    MD_main.BeepTouch();
                    if (VectEleCompI != null) {
                        VectEleCompI.Parete = RetParete;
                    }
                    Wall.Parete_Attuale = RetParete;
                }
            }
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            // Front-view Y grows upwards: with a view 1000 px high, a touch at 700 and an offset
            // of 100, the drawn Y is 1000 - 600 = 400.
            MD_main.drawView.pointSelect.y = MD_main.drawView.getDimY - (y - Global.opt_touch_traslY_dito);
            if (CheckSnap && MD_main.drawView.ModalitaTouch != 202) {
                MD_main.drawView.pointSelect = MD_main.PointCheckSnap(MD_main.drawView.pointSelect);
                MD_main.drawView.pointSelect = MD_main.PointCheckElementoSnap(MD_main.drawView.pointSelect, VectEleCompI);
            }
        }
        MD_main.drawView.pointSelect_mm.x = MD_main.drawView.pointSelect.x - MD_main.drawView.DrawView_TraslX;
        // Math.round(v*1000)/1000 keeps three decimals: 123.45678 becomes 123.457.
        MD_main.drawView.pointSelect_mm.x = Math.round(Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX, MD_main.drawView.pointSelect_mm.x) * 1000.0f) / 1000.0f;
        MD_main.drawView.pointSelect_mm.y = MD_main.drawView.pointSelect.y - MD_main.drawView.DrawView_TraslY;
        MD_main.drawView.pointSelect_mm.y = Math.round(Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY, MD_main.drawView.pointSelect_mm.y) * 1000.0f) / 1000.0f;
    }

    /**
     * Leaves touch input mode and redraws; VectEleComp_ins is left as it is.
     */
    public static void VectEleComp_Ins_Cancel() {
        MD_main.drawView.ModalitaTouch_NPuntiAcquisiti = 0;
        MD_main.drawView.ModalitaTouch_InProgress = false;
        MD_main.drawView.ModalitaTouch = 0;
        MD_main.drawView.invalidate();
    }

    /**
     * Enters touch mode 2 for placing VectEleComp_ins. Resize handles for X, Y and Z and the side
     * toggle are offered only when the variants contain ";PAR_DIMX=", ";PAR_DIMY=", ";PAR_DIMZ="
     * or ";PAR_LATO=" (any case). The leading semicolon relies on the normalized variants form,
     * which is why the MDD reader rewrites a bare PAR_Lato as PAR_Lato=0.
     */
    public static void VectEleComp_Ins_Posiziona_Start() {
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
        // A front view needs a wall: with no walls the view switches to plan, and an out-of-range
        // current wall becomes wall 1.
        if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            if (Wall.Pareti_NTot == 0) {
                DrawView.Vista_Attuale = DrawView.PIANTA;
            } else if (Wall.Parete_Attuale < 1 || Wall.Parete_Attuale > Wall.Pareti_NTot) {
                Wall.Parete_Attuale = 1;
            }
        }
        MD_main.drawView.touch_ok_attivo = true;
        MD_main.drawView.ModalitaTouch_NPuntiAcquisiti = 0;
        MD_main.drawView.ModalitaTouch_InProgress = true;
        // Mode 2 tells this start apart from VectEleComp_Ins_Move_Start, which sets 302 with the
        // same other settings.
        MD_main.drawView.ModalitaTouch = 2;
        MD_main.drawView.ModalitaTouch_InputPunti = 300;
        MD_main.drawView.invalidate();
    }

    /**
     * Same preparation as VectEleComp_Ins_Posiziona_Start, ending in touch mode 302 instead of 2.
     */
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
        if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            if (Wall.Pareti_NTot == 0) {
                DrawView.Vista_Attuale = DrawView.PIANTA;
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

    /**
     * Creates a line element from the first two touch points, converted to the current wall. A
     * point's second coordinate is Z in plan and height Y in front view. The box spans the two
     * points, and Simboli stores the line relative to the origin. Example in plan: points (100,
     * 200) and (400, 600) give origin X 100, Z 200, a box of 300 by 400, and "LINEAPP 0 0 0 300.0
     * 0 400.0". At least two touch points must have been taken.
     */
    public static void VectEleComp_NewEle_LineaP() {
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        Point Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.linea);
        newVectEleComp.OrigineX = Pt0.x;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.OrigineZ = Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.OrigineY = Pt0.y;
        }
        newVectEleComp.Box.DimX = Pt1.x - Pt0.x;
        newVectEleComp.Box.DimY = 0.0f;
        newVectEleComp.Box.DimZ = 0.0f;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.DimNominaleX = newVectEleComp.Box.DimX;
        newVectEleComp.DimNominaleY = newVectEleComp.Box.DimY;
        newVectEleComp.DimNominaleZ = newVectEleComp.Box.DimZ;
        newVectEleComp.ToolPadType = TOOLPAD_BOXCENTER;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.Simboli = "LINEAPP 0 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " 0 " + String.valueOf(Pt1.y - Pt0.y) + CrLf;
            newVectEleComp.ViewType = VIEWTYPE_PIANTA;
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.Simboli = "LINEAP2D 0 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " " + String.valueOf(Pt1.y - Pt0.y) + " 0" + CrLf;
            newVectEleComp.ViewType = VIEWTYPE_FRONTALE;
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        newVectEleComp.Draw_Type = DRAWTYPE_LINEA;
        VectEleComp_List.add(newVectEleComp);
        // Sorting moves the new element to its place by wall and coordinates, so it is not
        // necessarily the last entry.
        VectEleComp_Sort_XYZ();
    }

    /**
     * Creates an image element at the first touch point with the given box size. The image is
     * copied into the offline data folder under a name made of the EXT code and the current time
     * in milliseconds, ending _PN in plan and _FR in front view. Only that view's bitmap is set.
     */
    public static void VectEleComp_NewEle_Image(String NomeFileImage, float DimX, float DimY, int ImageDimX, int ImageDimY) {
        String NomeFileImageOut = "";
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.immagine);
        newVectEleComp.OrigineX = Pt0.x;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.OrigineZ = Pt0.y;
            newVectEleComp.Box.DimZ = DimY;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.OrigineY = Pt0.y;
            newVectEleComp.Box.DimY = DimY;
        }
        newVectEleComp.Box.DimX = DimX;
        // The nominal size is four times the image size in pixels, so a 500 px wide image counts
        // as 2000 wide when the drawing scale is computed.
        newVectEleComp.DimNominaleX = ImageDimX * 4;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.DimNominaleZ = ImageDimY * 4;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.DimNominaleY = ImageDimY * 4;
        }
        newVectEleComp.ToolPadType = TOOLPAD_BOXFRONT;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            NomeFileImageOut = Global.main_dirDatiOffLine + newVectEleComp.CodiceArticolo + "_" + String.format("%d", System.currentTimeMillis()) + "_PN.MDP";
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            NomeFileImageOut = Global.main_dirDatiOffLine + newVectEleComp.CodiceArticolo + "_" + String.format("%d", System.currentTimeMillis()) + "_FR.MDP";
        }
        Proc_file.copy(NomeFileImage, NomeFileImageOut);
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.File_Immagine_PN = NomeFileImageOut;
            newVectEleComp.Bitmap_Immagine_PN = Bitmap_loadFile(newVectEleComp.File_Immagine_PN);
            newVectEleComp.ViewType = VIEWTYPE_PIANTA;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.File_Immagine_FR = NomeFileImageOut;
            newVectEleComp.Bitmap_Immagine_FR = Bitmap_loadFile(newVectEleComp.File_Immagine_FR);
            newVectEleComp.ViewType = VIEWTYPE_FRONTALE;
        }
        newVectEleComp.Draw_Type = DRAWTYPE_IMMAGINE;
        VectEleComp_List.add(newVectEleComp);
        VectEleComp_Sort_XYZ();
    }

    /**
     * Sets the camera from up to three touch points, each converted with wall 0: location, focus,
     * and a point on the edge of the view. Missing second and third points fall back to
     * pointSelect_mm. The field of view is twice the angle between the focus and edge directions,
     * kept between Global.Camera_FOV_Min and Camera_FOV_Max. Camera and focus heights are fixed at
     * 1400.
     */
    public static void EleCamera_Set_Posizione() {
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
        EleCamera.Fov = Math.abs(PolR.angolo - PolL.angolo);
        // Handles angles across the 0/360 boundary: focus at 350 and edge at 20 differ by 330,
        // which folds to 30 and gives a field of view of 60.
        if (EleCamera.Fov > 270.0f) {
            EleCamera.Fov = 360.0f - EleCamera.Fov;
        }
        // The edge point marks half the view, so the angle is doubled: 25 degrees to the edge
        // gives 50.
        EleCamera.Fov = EleCamera.Fov * 2.0f;
        if (EleCamera.Fov > Global.Camera_FOV_Max) {
            EleCamera.Fov = Global.Camera_FOV_Max;
        }
        if (EleCamera.Fov < Global.Camera_FOV_Min) {
            EleCamera.Fov = Global.Camera_FOV_Min;
        }
        EleCamera.LocX = Pt0.x;
        EleCamera.LocY = 1400.0f;
        EleCamera.LocZ = Pt0.y;
        EleCamera.FocusX = Pt1.x;
        EleCamera.FocusY = 1400.0f;
        EleCamera.FocusZ = Pt1.y;
    }

    /**
     * Rectangle from two opposite corners, built like the line element: origin at the first
     * corner, width and depth (plan) or height (front) from the coordinate differences.
     */
    public static void VectEleComp_NewEle_Rettangolo() {
        VectEleComp_EXT_NProg++;
        Point Pt0 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0), Wall.Parete_Attuale);
        Point Pt1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1), Wall.Parete_Attuale);
        VectEleComp_Def newVectEleComp = new VectEleComp_Def();
        newVectEleComp.Parete = Wall.Parete_Attuale;
        newVectEleComp.CodiceArticolo = "EXT-" + String.valueOf(VectEleComp_EXT_NProg);
        newVectEleComp.Descrizione = (String) MD_main.main_context.getResources().getText(R.string.rettangolo);
        newVectEleComp.OrigineX = Pt0.x;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.OrigineZ = Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.OrigineY = Pt0.y;
        }
        newVectEleComp.Box.DimX = Pt1.x - Pt0.x;
        newVectEleComp.Box.DimY = 0.0f;
        newVectEleComp.Box.DimZ = 0.0f;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.DimNominaleX = newVectEleComp.Box.DimX;
        newVectEleComp.DimNominaleY = newVectEleComp.Box.DimY;
        newVectEleComp.DimNominaleZ = newVectEleComp.Box.DimZ;
        newVectEleComp.ToolPadType = TOOLPAD_BOXCENTER;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // In plan, the size goes in the third and sixth fields; in front view, in the third
            // and fourth.
            newVectEleComp.Simboli = "RETP 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " 0 0 " + String.valueOf(Pt1.y - Pt0.y) + CrLf;
            newVectEleComp.ViewType = VIEWTYPE_PIANTA;
            newVectEleComp.Box.DimZ = Pt1.y - Pt0.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            newVectEleComp.Simboli = "RET2D 0 0 " + String.valueOf(Pt1.x - Pt0.x) + " " + String.valueOf(Pt1.y - Pt0.y) + " 0 0" + CrLf;
            newVectEleComp.ViewType = VIEWTYPE_FRONTALE;
            newVectEleComp.Box.DimY = Pt1.y - Pt0.y;
        }
        newVectEleComp.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        newVectEleComp.Draw_Type = DRAWTYPE_RETTANGOLO;
        VectEleComp_List.add(newVectEleComp);
        VectEleComp_Sort_XYZ();
    }

    /**
     * Circle centred on the first touch point, with radius equal to the distance to the second. A
     * zero radius creates nothing and uses no EXT number. Example: points (0,0) and (30,40) give
     * radius 50 and "ELLIPSEP 0 0 50.0 50.0 0".
     */
    public static void VectEleComp_NewEle_Cerchio() {
        // *************************************************
        // * Generazione di un nuovo elemento CERCHIO
        // *
        // *************************************************
        Point pStart;
        Point pEnd;
        float r = 0;

        pStart = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale);
        pEnd = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale);
        r = (float) Math.sqrt(Math.pow(pEnd.x-pStart.x,2)+Math.pow(pEnd.y-pStart.y,2));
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
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.OrigineZ = pStart.y;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.OrigineY = pStart.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = r;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                // PIANTA
                VectEleCompI.Box.DimZ  = pEnd.y-pStart.y;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                // FRONTALE
                VectEleCompI.Box.DimY  = pEnd.y-pStart.y;
            }
            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = TOOLPAD_ORIGINE;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.Simboli = "ELLIPSEP 0 0 " + String.valueOf(r) + " " + String.valueOf(r) + " 0" + CrLf;
                VectEleCompI.ViewType = VIEWTYPE_PIANTA;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.Simboli = "ELLIPSE2D 0 0 " + String.valueOf(r) + " " + String.valueOf(r) + " 0" + CrLf;
                VectEleCompI.ViewType = VIEWTYPE_FRONTALE;
            }

            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = DRAWTYPE_CERCHIO;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            VectEleComp_Sort_XYZ(); // Ordina la lista
        }
    }

    /**
     * Arc through three touch points: start, middle and end. Wall.Arc_CentroCerchio3Punti leaves
     * its radius in a static field, and nothing is created when that radius is 0. The box spans
     * start to end, and Simboli holds the middle and end points relative to the start.
     */
    public static void VectEleComp_NewEle_Arco() {
        // *************************************************
        // * Generazione di un nuovo elemento ARCO
        // *
        // *************************************************

        Point pArco1;
        Point pArco2;
        Point pArco3;

        pArco1 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(0),Wall.Parete_Attuale); // Punto iniziale
        pArco2 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(1),Wall.Parete_Attuale); // Punto medio
        pArco3 = Wall.conv_Point_to_Wall(MD_main.drawView.pointsTouch_mm.get(2),Wall.Parete_Attuale); // Punto finale
        Wall.Arc_CentroCerchio3Punti(pArco1,pArco2,pArco3);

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
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.OrigineZ = pArco1.y;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.OrigineY = pArco1.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = pArco3.x - pArco1.x;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                // PIANTA
                VectEleCompI.Box.DimZ  = pArco3.y - pArco1.y;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                // FRONTALE
                VectEleCompI.Box.DimY  = pArco3.y - pArco1.y;
            }
            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = TOOLPAD_ORIGINE;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.Simboli = "ARCO3PP 0 0 " + String.valueOf(pArco2.x - pArco1.x) + " " + String.valueOf(pArco2.y - pArco1.y) + " "
                        + String.valueOf(pArco3.x - pArco1.x) + " " + String.valueOf(pArco3.y - pArco1.y)
                        + CrLf;
                VectEleCompI.ViewType = VIEWTYPE_PIANTA;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.Simboli = "ARCO3P 0 0 " + String.valueOf(pArco2.x - pArco1.x) + " " + String.valueOf(pArco2.y - pArco1.y) + " "
                        + String.valueOf(pArco3.x - pArco1.x) + " " + String.valueOf(pArco3.y - pArco1.y)
                        + CrLf;
                VectEleCompI.ViewType = VIEWTYPE_FRONTALE;
            }

            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = DRAWTYPE_ARCO;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            VectEleComp_Sort_XYZ();      // Ordina la lista
        }
    }

    /**
     * Text placed at the first touch point, with a length equal to the distance to the second. The
     * EXT counter is incremented before the checks, so a zero length or empty text still uses up a
     * number. In plan both box X and Z get the length; in front view X and Y do.
     */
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
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.OrigineZ = pStart.y;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.OrigineY = pStart.y;
            }

            // *****************************************
            // * Dimensioni del Box
            // *****************************************
            VectEleCompI.Box.DimX  = lunghezza;
            VectEleCompI.Box.DimY  = 0;
            VectEleCompI.Box.DimZ  = 0;
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                // PIANTA
                VectEleCompI.Box.DimZ  = lunghezza;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                // FRONTALE
                VectEleCompI.Box.DimY  = lunghezza;
            }

            VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
            VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
            VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

            // Tipologia di Pad
            VectEleCompI.ToolPadType = TOOLPAD_ORIGINE;

            // Comandi del disegno (Simboli)
            if (DrawView.Vista_Attuale == DrawView.PIANTA) {
                VectEleCompI.Simboli = "TESTO2DP 0 0 " + String.valueOf(lunghezza) + " " + testo + CrLf;   // elemento testo
                VectEleCompI.ViewType = VIEWTYPE_PIANTA;
            } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
                VectEleCompI.Simboli = "TESTO2D 0 0 " + String.valueOf(lunghezza) + " " + testo + CrLf;   // elemento testo
                VectEleCompI.ViewType = VIEWTYPE_FRONTALE;
            }

            VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
            VectEleCompI.Draw_Type = DRAWTYPE_TESTO;

            // **************************************************************************
            // Inserimento
            // **************************************************************************
            VectEleComp_List.add(VectEleCompI);
            VectEleComp_Sort_XYZ();      // Ordina la lista
        }
    }

    /**
     * Dimension line between two touch points; unlike the shapes above, it is created even when
     * the points coincide.
     */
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
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            VectEleCompI.OrigineZ = pInizio.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            VectEleCompI.OrigineY = pInizio.y;
        }

        // *****************************************
        // * Dimensioni del Box
        // *****************************************
        VectEleCompI.Box.DimX  = pFine.x - pInizio.x;
        VectEleCompI.Box.DimY  = 0;
        VectEleCompI.Box.DimZ  = 0;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // PIANTA
            VectEleCompI.Box.DimZ  = pFine.y-pInizio.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            // FRONTALE
            VectEleCompI.Box.DimY  = pFine.y-pInizio.y;
        }

        VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
        VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
        VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

        // Tipologia di Pad
        VectEleCompI.ToolPadType = TOOLPAD_ORIGINE;

        // Comandi del disegno (Simboli)
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            VectEleCompI.Simboli = "MISURAP 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + CrLf;
            VectEleCompI.ViewType = VIEWTYPE_PIANTA;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            VectEleCompI.Simboli = "MISURA2D 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + CrLf;
            VectEleCompI.ViewType = VIEWTYPE_FRONTALE;
        }

        VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        VectEleCompI.Draw_Type = DRAWTYPE_QUOTA;

        // **************************************************************************
        // Inserimento
        // **************************************************************************
        VectEleComp_List.add(VectEleCompI);
        VectEleComp_Sort_XYZ();      // Ordina la lista
    }

    /**
     * Labelled dimension: built as in VectEleComp_NewEle_Quota, with the text stored as
     * Descrizione and appended to the Simboli command.
     */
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
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            VectEleCompI.OrigineZ = pInizio.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            VectEleCompI.OrigineY = pInizio.y;
        }

        // *****************************************
        // * Dimensioni del Box
        // *****************************************
        VectEleCompI.Box.DimX  = pFine.x - pInizio.x;
        VectEleCompI.Box.DimY  = 0;
        VectEleCompI.Box.DimZ  = 0;
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // PIANTA
            VectEleCompI.Box.DimZ  = pFine.y-pInizio.y;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            // FRONTALE
            VectEleCompI.Box.DimY  = pFine.y-pInizio.y;
        }

        VectEleCompI.DimNominaleX  = VectEleCompI.Box.DimX;
        VectEleCompI.DimNominaleY  = VectEleCompI.Box.DimY;
        VectEleCompI.DimNominaleZ  = VectEleCompI.Box.DimZ;

        // Tipologia di Pad
        VectEleCompI.ToolPadType = TOOLPAD_ORIGINE;

        // Comandi del disegno (Simboli)
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            VectEleCompI.Simboli = "MISURAPTXT 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) +  " " + VectEleCompI.Descrizione + CrLf;
            VectEleCompI.ViewType = VIEWTYPE_PIANTA;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            VectEleCompI.Simboli = "MISURA2DTXT 0 0 " + String.valueOf(pFine.x - pInizio.x) + " " + String.valueOf(pFine.y-pInizio.y) + " " + VectEleCompI.Descrizione + CrLf;
            VectEleCompI.ViewType = VIEWTYPE_FRONTALE;
        }

        VectEleCompI.Draw_PenColor = VectEleComp_ins.Draw_PenColor;
        VectEleCompI.Draw_Type = DRAWTYPE_QUOTA;

        // **************************************************************************
        // Inserimento
        // **************************************************************************
        VectEleComp_List.add(VectEleCompI);
        VectEleComp_Sort_XYZ();      // Ordina la lista
    }

    /**
     * Picks up element nElemento (1-based) to move it. A copy becomes VectEleComp_ins and the
     * original leaves the list, so while being placed it appears only as the element in progress.
     * The drawn point is then put on the element's origin, with the finger point offset from it as
     * at insertion.
     */
    public static void VectEleComp_Touch (View view, int nElemento) {
        // *************************************************
        // *   Tocco Singolo di un elemento
        // *************************************************
        MD_main.BeepTouch();

        VectEleComp_Selected_Index = 0;
        VectEleComp_ins = VectEleComp_Copy(VectEleComp_List.get(nElemento-1));  // Copia l'elemento selezionato

        // Removed after copying; placement is expected to add VectEleComp_ins back to the list.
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
        if (DrawView.Vista_Attuale == DrawView.PIANTA) {
            // Wall-relative coordinates become room coordinates before the pixel conversion, as in
            // VectEleComp_CheckPassOver.
            if (VectEleComp_ins.Parete > 0 && VectEleComp_ins.Parete <= Wall.Pareti_NTot) {
                PointPol puntoPolI = Wall.CoordCartAPol(posX,posZ);
                PointCart puntoCartI = Wall.CoordPolACart(puntoPolI.lunghezza,Wall.Pareti_List.get(VectEleComp_ins.Parete-1).AngoloAsseX+puntoPolI.angolo);
                posX = puntoCartI.x+Wall.Pareti_List.get(VectEleComp_ins.Parete-1).startX;
                posZ = puntoCartI.y+Wall.Pareti_List.get(VectEleComp_ins.Parete-1).startZ;
            }
            MD_main.drawView.pointSelect.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ) + MD_main.drawView.DrawView_TraslY;
            MD_main.drawView.pointSelectAssoluto.y = MD_main.drawView.pointSelect.y+Global.opt_touch_traslY_dito;
        } else if (DrawView.Vista_Attuale == DrawView.FRONTALE) {
            // The front view uses the ordinary Y conversion for the drawn point but the front
            // conversion for the finger point, matching istr_InsArtPrg_II.
            MD_main.drawView.pointSelect.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,posY) + MD_main.drawView.DrawView_TraslY;
            MD_main.drawView.pointSelectAssoluto.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY,posY) - MD_main.drawView.DrawView_TraslY+Global.opt_touch_traslY_dito;
        }

        MD_main.drawView.pointSelect.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posX) + MD_main.drawView.DrawView_TraslX;
        MD_main.drawView.pointSelectAssoluto.x = MD_main.drawView.pointSelect.x;

        VectEleComp_Ins_Posiziona_Start();
    }

    /**
     * Zeroes location and focus, which EleCamera_Definita reads as no camera, and resets the field
     * of view to 45.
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

    /**
     * Reports no camera only when all six coordinates are 0, so a camera placed at the origin and
     * looking at the origin also counts as undefined.
     */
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
     * Corners of a rectangle rotated by angolo: corner 0 at the origin, 1 along the rotated X
     * side, 2 across the diagonal, 3 along the rotated Y side at angolo+90. The origin (x, y) is
     * itself rotated by angolo, and then all four corners are shifted by it and by (traslax,
     * traslay).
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

	/**
	 * Orders the list by wall, then Y, X and Z, by building fixed-width digit strings and sorting
	 * them as text. Parete+800 gives three digits; each rounded coordinate plus 2000000 gives
	 * seven; 1000000 plus the 1-based position gives seven more. Example: wall 1 at Y 0, X 350, Z
	 * -20, third in the list, gives 801, 2000000, 2000350, 1999980 and 1000003. The order holds
	 * while walls stay within 0..199 and coordinates within -1000000..7999999, so every field
	 * keeps its width.
	 */
	public static void VectEleComp_Sort_XYZ()  // riordina lista per parete, Y, X, Z
	{
		List<String>	 sortList=new ArrayList<String>();
		String ele;
		int index=0;
		for(VectEleComp_Def VectEleCompI:VectEleComp_List){
			index++;
			ele=String.valueOf(VectEleCompI.Parete+800);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineY)+2000000);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineX)+2000000);
			ele= ele+String.valueOf(Math.round(VectEleCompI.OrigineZ)+2000000);
			// The position suffix also keeps elements with equal coordinates in their previous
			// order.
			ele= ele+String.valueOf(1000000+index);
			sortList.add(ele);
		}
		Collections.sort(sortList);
		List<VectEleComp_Def> VectEleComp_ListTMP=new ArrayList<VectEleComp_Def>();
		// le ultime cifre della chiave contengono l'indice originale
		for(String s:sortList){
			// Characters 26 to 30 are the last five digits of the position field, so up to 99999
			// elements map back: a key ending in 1000003 gives 3, which the 1-based VectEleComp
			// accepts.
			VectEleComp_ListTMP.add(VectEleComp(Integer.parseInt(s.subSequence(26, 31).toString())));
		}

		// The list is refilled rather than replaced, so other references to VectEleComp_List see
		// the new order.
		VectEleComp_List.clear();
		for(VectEleComp_Def VectEleCompI:VectEleComp_ListTMP) {
			VectEleComp_List.add(VectEleCompI);
		}
	}


	/**
	 * Inverse of the plan conversion: a pixel point becomes room millimetres and, for an element
	 * on a wall, is made relative to the wall start and turned back by the wall angle. Results are
	 * whole millimetres. A distance from the wall line under 10 mm either way becomes 0, so the
	 * element sits on the wall: Z 7 becomes 0, while Z 12 stays 12.
	 */
	public static void VectEleComp_Calc_posXZ_da_posPixel(VectEleComp_Def VectEleCompI,Point pointSelect)
	{
		VectEleCompI.OrigineX=Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX,(pointSelect.x-MD_main.drawView.DrawView_TraslX));
		VectEleCompI.OrigineZ=Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY,(pointSelect.y-MD_main.drawView.DrawView_TraslY));

		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			VectEleCompI.OrigineX-=Wall.Pareti_List.get(VectEleCompI.Parete-1).startX;
			VectEleCompI.OrigineZ-=Wall.Pareti_List.get(VectEleCompI.Parete-1).startZ;
			PointPol puntoPolI=Wall.CoordCartAPol(VectEleCompI.OrigineX,VectEleCompI.OrigineZ);
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo-Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			VectEleCompI.OrigineX=Math.round(puntoCartI.x);
			VectEleCompI.OrigineZ=Math.round(puntoCartI.y);
			if(VectEleCompI.OrigineZ>-10 && VectEleCompI.OrigineZ<10) {
				VectEleCompI.OrigineZ = 0;
			}
		}
		VectEleCompI.OrigineX=Math.round(VectEleCompI.OrigineX);
		VectEleCompI.OrigineZ=Math.round(VectEleCompI.OrigineZ);

	}

	/**
	 * Front view: a pixel point becomes wall X and height Y in whole millimetres, with no wall
	 * rotation.
	 */
	public static void VectEleComp_Calc_posXY_da_posPixel(VectEleComp_Def VectEleCompI,Point pointSelect)
	{
		VectEleCompI.OrigineX=Wall.conv_px_to_mm_X(MD_main.drawView.DrawView_TraslAsseX,(pointSelect.x-MD_main.drawView.DrawView_TraslX));
		VectEleCompI.OrigineY=Wall.conv_px_to_mm_Y(MD_main.drawView.DrawView_TraslAsseY,(pointSelect.y-MD_main.drawView.DrawView_TraslY));
		VectEleCompI.OrigineX=Math.round(VectEleCompI.OrigineX);
		VectEleCompI.OrigineY=Math.round(VectEleCompI.OrigineY);
	}

	/**
	 * Plan pixel position of an element's origin, turning wall-relative coordinates into room
	 * coordinates first.
	 */
	public static Point VectEleComp_Calc_posXZ_da_posMm(VectEleComp_Def VectEleCompI)
	{
		Point pointPosition=new Point();
		float posX=VectEleCompI.OrigineX;
		float posZ=VectEleCompI.OrigineZ;
		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			PointPol puntoPolI=Wall.CoordCartAPol(posX,posZ);
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo+Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			posX=puntoCartI.x+Wall.Pareti(VectEleCompI.Parete).startX;
			posZ=puntoCartI.y+Wall.Pareti(VectEleCompI.Parete).startZ;
		}
		pointPosition.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ)+MD_main.drawView.DrawView_TraslY;
		pointPosition.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		return pointPosition;
	}


	/**
	 * Front-view pixel position of the origin; X and Y are taken as lying on the shown wall.
	 */
	public static Point VectEleComp_Calc_posXY_da_posMm(VectEleComp_Def VectEleCompI)
	{
		Point pointPosition=new Point();
		float posX=VectEleCompI.OrigineX;
		float posY=VectEleCompI.OrigineY;
		pointPosition.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posY)+MD_main.drawView.DrawView_TraslY;
		pointPosition.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		return pointPosition;
	}

	/**
	 * Outputs of VectEleComp_Calc_posPixel_da_posXZ: the origin in pixels, and the box offset
	 * (PosX_Rel, PosZ_Rel) as a pixel length.
	 */
	public static  float VectEleComp_Calc_posPixel_da_posXZ_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXZ_posPixelY  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY  = 0;

	/**
	 * Prepares an element for drawing in plan: scale from the nominal size, separate X and Z
	 * stretch, total rotation and pixel positions, all left in the static fields. The stretch is
	 * box size over nominal size: nominal 600 with box 900 makes scalaX 1.5 times scala. With
	 * DimNominaleX 0, the base scale comes from the nominal depth.
	 */
	public static void VectEleComp_Calc_posPixel_da_posXZ(VectEleComp_Def VectEleCompI)
	{
		float posX=VectEleCompI.OrigineX;
		float posZ=VectEleCompI.OrigineZ;
		// The offsets are negated and then converted with axis offset 0, so the results are pure
		// pixel lengths rather than screen positions.
		float posRelX=-VectEleCompI.Box.PosX_Rel;
		float posRelZ=-VectEleCompI.Box.PosZ_Rel;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXZ_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleZ)/VectEleCompI.DimNominaleZ;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleX)/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXZ_scalaX=VectEleComp_Calc_posPixel_da_posXZ_scala;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scalaX=VectEleComp_Calc_posPixel_da_posXZ_scala*VectEleCompI.Box.DimX/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleZ==0)
			VectEleComp_Calc_posPixel_da_posXZ_scalaY=VectEleComp_Calc_posPixel_da_posXZ_scala;
		else
			VectEleComp_Calc_posPixel_da_posXZ_scalaY=VectEleComp_Calc_posPixel_da_posXZ_scala*VectEleCompI.Box.DimZ/VectEleCompI.DimNominaleZ;

		// Rotation starts from the element's own and adds the wall angle for elements on a wall.
		VectEleComp_Calc_posPixel_da_posXZ_rotazione = VectEleCompI.Rotazione;


		if(VectEleCompI.Parete>0 && VectEleCompI.Parete<=Wall.Pareti_NTot){
			PointPol puntoPolI=Wall.CoordCartAPol(posX,posZ);
			PointCart puntoCartI=Wall.CoordPolACart(puntoPolI.lunghezza,puntoPolI.angolo+Wall.Pareti(VectEleCompI.Parete).AngoloAsseX);
			posX=puntoCartI.x+Wall.Pareti(VectEleCompI.Parete).startX;
			posZ=puntoCartI.y+Wall.Pareti(VectEleCompI.Parete).startZ;
			VectEleComp_Calc_posPixel_da_posXZ_rotazione +=Wall.Pareti(VectEleCompI.Parete).AngoloAsseX;
		}

		VectEleComp_Calc_posPixel_da_posXZ_posPixelX = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		VectEleComp_Calc_posPixel_da_posXZ_posPixelY = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posZ)+MD_main.drawView.DrawView_TraslY;

		// conversione posRel
		VectEleComp_Calc_posPixel_da_posRelXZ_posPixelX = Wall.conv_mm_to_px_X(0, posRelX);
		VectEleComp_Calc_posPixel_da_posRelXZ_posPixelY = Wall.conv_mm_to_px_Y(0, posRelZ);
	}

	/**
	 * Outputs of VectEleComp_Calc_posPixel_da_posXY, the front-view counterpart of the fields
	 * above.
	 */
	public static  float VectEleComp_Calc_posPixel_da_posXY_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posXY_posPixelY  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXY_posPixelX  = 0;
	public static  float VectEleComp_Calc_posPixel_da_posRelXY_posPixelY  = 0;

	/**
	 * Front-view version: the stretch uses Y instead of Z, and no wall rotation applies, because
	 * the front view already shows one wall.
	 */
	public static void VectEleComp_Calc_posPixel_da_posXY(VectEleComp_Def VectEleCompI)
	{
		float posX=VectEleCompI.OrigineX;
		float posY=VectEleCompI.OrigineY;
		float posRelX=-VectEleCompI.Box.PosX_Rel;
		float posRelY=-VectEleCompI.Box.PosY_Rel;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXY_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleY)/VectEleCompI.DimNominaleY;
		else
			VectEleComp_Calc_posPixel_da_posXY_scala=Wall.conv_mm_to_px_X(0,VectEleCompI.DimNominaleX)/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleX==0)
			VectEleComp_Calc_posPixel_da_posXY_scalaX=VectEleComp_Calc_posPixel_da_posXY_scala;
		else
			VectEleComp_Calc_posPixel_da_posXY_scalaX=VectEleComp_Calc_posPixel_da_posXY_scala*VectEleCompI.Box.DimX/VectEleCompI.DimNominaleX;

		if(VectEleCompI.DimNominaleY==0)
			VectEleComp_Calc_posPixel_da_posXY_scalaY=VectEleComp_Calc_posPixel_da_posXY_scala;
		else
			VectEleComp_Calc_posPixel_da_posXY_scalaY=VectEleComp_Calc_posPixel_da_posXY_scala*VectEleCompI.Box.DimY/VectEleCompI.DimNominaleY;

		VectEleComp_Calc_posPixel_da_posXY_posPixelX = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX)+MD_main.drawView.DrawView_TraslX;
		VectEleComp_Calc_posPixel_da_posXY_posPixelY = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, posY)+MD_main.drawView.DrawView_TraslY;
		// conversione posRel
		VectEleComp_Calc_posPixel_da_posRelXY_posPixelX = Wall.conv_mm_to_px_X(0, posRelX);
		VectEleComp_Calc_posPixel_da_posRelXY_posPixelY = Wall.conv_mm_to_px_Y(0, posRelY);
	}

	/**
	 * Plan-view camera drawing points: location and focus in pixels, plus the two edges of the
	 * view cone. Each edge lies at the focus distance, turned Fov/2 to either side of the focus
	 * direction. Example: Fov 60 with focus direction 90 puts T1 at 60 and T2 at 120.
	 */
	public static void EleCamera_Calc_posPixel_da_posXZ(EleCamera_Def EleCameraI)
	{
		// Loc
		EleCamera_Calc_posPixel_da_posXZ_LocX=Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, EleCameraI.LocX)+MD_main.drawView.DrawView_TraslX;
		EleCamera_Calc_posPixel_da_posXZ_LocZ=Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, EleCameraI.LocZ)+MD_main.drawView.DrawView_TraslY;
		// Focus
		EleCamera_Calc_posPixel_da_posXZ_FocusX=Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, EleCameraI.FocusX)+MD_main.drawView.DrawView_TraslX;
		EleCamera_Calc_posPixel_da_posXZ_FocusZ=Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, EleCameraI.FocusZ)+MD_main.drawView.DrawView_TraslY;

		PointCart pFocusR=new PointCart();
		pFocusR.x=EleCamera_Calc_posPixel_da_posXZ_FocusX-EleCamera_Calc_posPixel_da_posXZ_LocX;
		pFocusR.y=EleCamera_Calc_posPixel_da_posXZ_FocusZ-EleCamera_Calc_posPixel_da_posXZ_LocZ;
		PointPol pFocusRP=Wall.CoordCartAPol(pFocusR.x,pFocusR.y);

		// estremi del campo visivo: direzione focus -/+ meta' del fov
		PointCart pFocusRT1=Wall.CoordPolACart(pFocusRP.lunghezza,pFocusRP.angolo-EleCameraI.Fov/2);
		PointCart pFocusRT2=Wall.CoordPolACart(pFocusRP.lunghezza,pFocusRP.angolo+EleCameraI.Fov/2);

		EleCamera_Calc_posPixel_da_posXZ_FocusT1X=pFocusRT1.x+EleCamera_Calc_posPixel_da_posXZ_LocX;
		EleCamera_Calc_posPixel_da_posXZ_FocusT1Z=pFocusRT1.y+EleCamera_Calc_posPixel_da_posXZ_LocZ;
		EleCamera_Calc_posPixel_da_posXZ_FocusT2X=pFocusRT2.x+EleCamera_Calc_posPixel_da_posXZ_LocX;
		EleCamera_Calc_posPixel_da_posXZ_FocusT2Z=pFocusRT2.y+EleCamera_Calc_posPixel_da_posXZ_LocZ;
	}

	/**
	 * Front-view camera drawing: Matematica.EleCamera_calcFrontView computes four corner points.
	 * On success, those corners, and the location and focus turned into wall coordinates by
	 * Matematica.TrasformaCoordDAPianta, are converted to pixels. Heights use LocY and FocusY
	 * directly.
	 */
	public static void EleCamera_Calc_posPixel_da_posXY(EleCamera_Def EleCameraI) {
		
		Matematica.EleCamera_calcFrontView();
		
		if(Matematica.EleCamera_calcFrontViewOk) {
			
			EleCamera_Calc_posPixel_da_posXY_PointAX	=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,Matematica.EleCamera_calcFrontViewRet[0].x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_PointAY	=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,Matematica.EleCamera_calcFrontViewRet[0].y) +	MD_main.drawView.DrawView_TraslY ;
			EleCamera_Calc_posPixel_da_posXY_PointBX	=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,Matematica.EleCamera_calcFrontViewRet[1].x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_PointBY	=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,Matematica.EleCamera_calcFrontViewRet[1].y) +	MD_main.drawView.DrawView_TraslY ;
			EleCamera_Calc_posPixel_da_posXY_PointCX	=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,Matematica.EleCamera_calcFrontViewRet[2].x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_PointCY	=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,Matematica.EleCamera_calcFrontViewRet[2].y) +	MD_main.drawView.DrawView_TraslY ;
			EleCamera_Calc_posPixel_da_posXY_PointDX	=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,Matematica.EleCamera_calcFrontViewRet[3].x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_PointDY	=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,Matematica.EleCamera_calcFrontViewRet[3].y) +	MD_main.drawView.DrawView_TraslY ;
			
			Point posLocRelPar		=	Matematica.TrasformaCoordDAPianta(EleCameraI.LocX,EleCameraI.LocZ);
			Point posFocusRelPar	=	Matematica.TrasformaCoordDAPianta(EleCameraI.FocusX,EleCameraI.FocusZ);
			
			EleCamera_Calc_posPixel_da_posXY_LocX		=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posLocRelPar.x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_LocY		=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,EleCameraI.LocY) +	MD_main.drawView.DrawView_TraslY ;
			EleCamera_Calc_posPixel_da_posXY_FocusX		=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posFocusRelPar.x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_FocusY		=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,EleCameraI.FocusY) +	MD_main.drawView.DrawView_TraslY ;

		}	
	}
	
	/**
	 * Decodes an image file at reduced memory cost. ARGB_4444 uses 2 bytes per pixel instead of 4
	 * for ARGB_8888, and inSampleSize scales each side down, so a value of 2 keeps a quarter of
	 * the pixels. BitmapFactory returns null when the file cannot be decoded.
	 */
	public static Bitmap Bitmap_loadFile(String nomeFile) {
		BitmapFactory.Options options 			=	new BitmapFactory.Options();
		// 16 KB scratch buffer handed to the decoder.
		options.inTempStorage 					= 	new byte[16*1024];	 
		options.inPreferredConfig 				= 	Bitmap.Config.ARGB_4444;
		options.inSampleSize 					= 	Global.opt_Immagini_inSampleSize ;
		return BitmapFactory.decodeFile(nomeFile, options);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------------------------------*/
	public static void Varianti_Scheda_SET(View view,String VariantiSTR,String Produttore,View textEntryView,int modoModelloElemento) {	
		Prj.Varianti_Scheda_SET(view,VariantiSTR,Produttore,textEntryView,modoModelloElemento,false);
	}
	

	/**
	 * Builds the variants form inside LinearLayout_Advanced of textEntryView. Variant names from
	 * VariantiSTR, except the size parameters and ACC_PAR_Luce_Watt, are looked up in the
	 * producer's ANDROID_VARIANTI table. Mode 0 keeps rows with Mostra_in_Finiture=1; other modes
	 * keep rows with Mostra_in_EditCampi=1. Rows arrive ordered by group, and each new group gets
	 * a header row. Each main input is tagged "VARIANTE:n", with n the 1-based position in
	 * VariantiSTR, and Varianti_Scheda_GET finds the controls again by those tags.
	 */
	public static void Varianti_Scheda_SET(View view,String VariantiSTR,String Produttore,View textEntryView,int modoModelloElemento,boolean checkBoxPerOgniVariante) {

		String NomeVariante												=	"";

		String VarGruppo												=	"";
		String VarGruppo_OLD											=	"";
		
		Varianti_Scheda_SET_NTot										=	0;					//NUMERO DI VARIANTI CHE POSSONO ESSERE DISPLAYED 
		Varianti_List_Def VariantiLST 									=	new Varianti_List_Def(VariantiSTR);		
		int LayoutSequenza												=	-1;
		
		String SQLCmdIn													=	"";
		// Builds a quoted, upper-case SQL IN list with doubled quotes, for example
		// 'COLOR','HANDLE'.
		for(int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {
			
			NomeVariante												=	VariantiLST.Varianti_List_Item_Name(iVar).trim();
			
			if(		(NomeVariante.length() != 0)
				&&	(NomeVariante.compareToIgnoreCase("PAR_DimX") != 0)
				&&	(NomeVariante.compareToIgnoreCase("PAR_DimY") != 0)
				&&	(NomeVariante.compareToIgnoreCase("PAR_DimZ") != 0)
				&&	(NomeVariante.compareToIgnoreCase("ACC_PAR_Luce_Watt") != 0)
			  )	
			{	
				if(!(SQLCmdIn.length() == 0)) {
					SQLCmdIn											=	SQLCmdIn	+	",";
				}
				SQLCmdIn												=	SQLCmdIn	+	"'" + VariantiLST.Varianti_List_Item_Name(iVar).toUpperCase().replace("'","''") + "'";
			}
		}
		// With no qualifying names, no query runs and the form stays empty.
		if(SQLCmdIn.length() != 0) {
		
			SQLiteDatabase DB_Designer										=	SQL.OpenDB(Global.DB_File(Produttore));
			if(DB_Designer != null) {
			
				String sqlWhereAdd;
				if(modoModelloElemento==0)		sqlWhereAdd		=	" AND Mostra_in_Finiture=1 ";
				else							sqlWhereAdd		=	" AND Mostra_in_EditCampi=1 ";
				
				Cursor queryVarianti 										=	SQL.Query(DB_Designer,"SELECT * FROM ANDROID_VARIANTI WHERE Upper(Codice) IN (" + SQLCmdIn + ") " + sqlWhereAdd + " ORDER BY Gruppo , Ordinamento ;");
				if(queryVarianti != null)   { 
					VarGruppo_OLD 		=	"";												
					
					final float scale 									= 	MD_main.main_context.getResources().getDisplayMetrics().density;
					// 40 dp in pixels, rounded: density 2.0 gives 80 px.
					final int pxHeigh 									= 	(int) (40 * scale + 0.5f);
					final LinearLayout.LayoutParams layoutParamsDim		= 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pxHeigh);
					
					int rigaPariDispari				=	0;
					
					LayoutSequenza										=	-1;
										
					queryVarianti.moveToFirst();             
					while(!queryVarianti.isAfterLast()) {
						
						Varianti_Scheda_SET_NTot++;
						
						// Position of the database code in the variants list; it builds the view
						// ids and tags that tie the form rows to the list.
						int VarIndex									=	0;
						for(int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {	
							if(VariantiLST.Varianti_List_Item_Name(iVar).compareToIgnoreCase(SQL.FieldString_GetValue(queryVarianti,"Codice")) == 0) {
								VarIndex							=	iVar;
								break;
							}	
						}
						
						
						//GESTIONE SEPARATORE
						VarGruppo										=	SQL.FieldString_GetValue(queryVarianti,"Gruppo");
						// Group header: layout id 20000 plus the index of the group's first
						// variant, inserted at the next sequence slot just before that variant's
						// row.
						if(VarGruppo.compareToIgnoreCase(VarGruppo_OLD) != 0) {
							
							LayoutSequenza								=	LayoutSequenza + 1;
							
							LinearLayout 	varianteLLayout				=	new LinearLayout(view.getContext());
							TextView 		varianteLabel 				=	new TextView(view.getContext());
							
							varianteLLayout.setId(20000 + VarIndex);
							varianteLLayout.setOrientation(LinearLayout.HORIZONTAL);	
							varianteLLayout.setPadding(0,15,0,5);
							
							varianteLabel.setTag(String.valueOf(VarIndex)); 
							varianteLabel.setText(" >> " + SQL.FieldString_GetValue(queryVarianti,"Gruppo" + Global.SuffissoLingua_Finiture).toUpperCase());
							varianteLabel.setTextColor(Color.BLUE);	
							varianteLabel.setBackgroundColor(Color.rgb(200,200,200));
							
							LinearLayout.LayoutParams layoutParams 		= 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.gravity 						= 	Gravity.CENTER_HORIZONTAL;
							varianteLabel.setLayoutParams(layoutParams);
							
							((LinearLayout) textEntryView.findViewById(R.id.LinearLayout_Advanced)).addView(varianteLLayout,LayoutSequenza);
				
							((LinearLayout) textEntryView.findViewById(20000 + VarIndex)).addView(varianteLabel,0);
							
							VarGruppo_OLD 								=	VarGruppo;
							
						}		
						
						
						LayoutSequenza									=	LayoutSequenza + 1;
						
						String varianteTipo 							=	SQL.FieldString_GetValue(queryVarianti,"Tipo_Input");
						
						LinearLayout 	varianteLLayout					=	new LinearLayout(view.getContext());
						
						
						CheckBox 		varianteCheckBox 				=	new CheckBox(view.getContext());
						
						// righe alternate con sfondo diverso
						if(rigaPariDispari==0) {
							rigaPariDispari							=	1;
							varianteLLayout.setBackgroundColor(Color.rgb(40, 40, 40));
						}else{
							rigaPariDispari							=	0;
							varianteLLayout.setBackgroundColor(Color.rgb(30, 30, 30));
						}
						
						// Row layout id 10000 plus the index. The controls below are each added at
						// position 0, so the last one added ends up leftmost. Final order: check
						// box if any, label, then the input controls.
						varianteLLayout.setId(10000 + VarIndex);
						varianteLLayout.setOrientation(LinearLayout.HORIZONTAL);
						varianteLLayout.setPadding(0,4,0,4);
						
						LinearLayout.LayoutParams layoutParams 			= 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pxHeigh);
						// In check-box mode each row starts unchecked with its input disabled.
						// MD_main.Varianti_Scheda_SET_CheckBox receives the clicks, and GET
						// applies only checked rows.
						if(checkBoxPerOgniVariante) {
							varianteCheckBox.setChecked(false);
							varianteCheckBox.setTag("VARIANTECHECK:" + VarIndex); 
							varianteCheckBox.setOnClickListener(MD_main.Varianti_Scheda_SET_CheckBox);    	
							
							varianteCheckBox.setLayoutParams(layoutParams);
							varianteCheckBox.setPadding(20,0,0,0);
						}
						
						TextView varianteLabel 		=	new TextView(view.getContext());
						varianteLabel.setTag(String.valueOf(VarIndex));      
						varianteLLayout.setPadding(20,0,6,0);
						String varianteDescrizione	=	SQL.FieldString_GetValue(queryVarianti,"Descrizione" + Global.SuffissoLingua_Finiture);
						varianteLabel.setTag("VARIANTELABEL:" + VarIndex);

						((LinearLayout) textEntryView.findViewById(R.id.LinearLayout_Advanced)).addView(varianteLLayout,LayoutSequenza);
						
						// List types LST, LSE, LSN and LSD show a spinner of values from
						// ANDROID_VARIANTI_Dettaglio; LSE and LSD also get a free-entry field.
						if(		(varianteTipo.compareToIgnoreCase("LST") == 0) 
							||	(varianteTipo.compareToIgnoreCase("LSE") == 0)
							||	(varianteTipo.compareToIgnoreCase("LSN") == 0)
							||	(varianteTipo.compareToIgnoreCase("LSD") == 0)
						) {
							
							Cursor queryVariantiDettaglio 					=	 SQL.Query(DB_Designer,"SELECT * FROM ANDROID_VARIANTI_Dettaglio WHERE Codice = '" + SQL.FieldString_GetValue(queryVarianti,"Codice").replace("'","''") + "' ORDER BY Ordinamento,Valore;");
							if(queryVariantiDettaglio != null)  { 
								Spinner 		varianteText 				=	new Spinner(view.getContext());
								String 			listaElementi[] = null;
								int nItemSelezionato								=	-1;
								int nItem                                           =   0;

								final int nTotEle			=	queryVariantiDettaglio.getCount();
								listaElementi				=	new String[nTotEle];
				            
								queryVariantiDettaglio.moveToFirst();             
								while(!queryVariantiDettaglio.isAfterLast()) {		            
									
									// Item text is the description run through TAL_istr with
									// parentheses removed, followed by the value in parentheses;
									// GET reads the value back between the first "(" and ")".
									// Example: "Oak (light)" with value 12 shows "Oak light
									// (12)".
									listaElementi[nItem] 										=	TAL_istr(SQL.FieldString_GetValue(queryVariantiDettaglio,"Descrizione" + Global.SuffissoLingua_Listini));
									listaElementi[nItem] = listaElementi[nItem].replace("(","");listaElementi[nItem] = listaElementi[nItem].replace(")","");
									listaElementi[nItem]										=	listaElementi[nItem] + "  (" + SQL.FieldString_GetValue(queryVariantiDettaglio,"Valore") + ")";
									
									// The variant's current value, or the database default when
									// the variant has none, selects the matching item.
									if(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")).compareToIgnoreCase(SQL.FieldString_GetValue(queryVariantiDettaglio,"Valore")) == 0) {
										nItemSelezionato													=	nItem;
									}
									
									queryVariantiDettaglio.moveToNext();

				                	nItem																	=	nItem + 1;	
				            	} 
				            	
								// valore non presente in lista: per LSE/LSD viene aggiunto in coda
								if(nItemSelezionato == -1) {
									// A value not in the list is appended as an extra item for LSE
									// and LSD, written as "v  (v)" so GET can still read it. Other
									// list types fall back to the first item.
									if(		(varianteTipo.compareToIgnoreCase("LSE") == 0)
										||	(varianteTipo.compareToIgnoreCase("LSD") == 0)
									) {
										String aux[] = new String[nTotEle + 1];
										for(int i=0;i<nTotEle;i++){
											aux[i]  = listaElementi[i];       
								        }
									    
									    listaElementi = aux;
									    
									    listaElementi[nTotEle] = VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")) + "  (" + VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")) + ")";
										nItemSelezionato	=	nTotEle;
									}else{
										nItemSelezionato	=	0;
									}
								}
								
								if(		(varianteTipo.compareToIgnoreCase("LSE") == 0)
									||	(varianteTipo.compareToIgnoreCase("LSD") == 0)
								) {		
									
									EditText 	varianteTextLSE 		=	new EditText(view.getContext());  
									varianteTextLSE.setMinWidth(100);
									varianteTextLSE.setLayoutParams(layoutParamsDim);
									varianteTextLSE.setTag("VARIANTE_LSE:" + VarIndex);								
									
									((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteTextLSE,0);
								
								}
								
								ArrayAdapter<String> adapterEntity;
								adapterEntity = new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item,listaElementi);
								adapterEntity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								varianteText.setAdapter(adapterEntity);           
								varianteText.setSelection(nItemSelezionato); //DEFAULT
								varianteText.setLayoutParams(layoutParamsDim);
				            	varianteText.setTag("VARIANTE:" + VarIndex); 
				            	if(checkBoxPerOgniVariante) {
				            		varianteText.setEnabled(false);
				            	}
				            	
								((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
				            	
				            	queryVariantiDettaglio.close();
	            	
			            	}
						}else if(varianteTipo.compareToIgnoreCase("L") == 0) {	
							
							// Type L is a toggle, on when the value is "1".
							ToggleButton 	varianteText 				=	new ToggleButton(view.getContext());
							if(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")).compareToIgnoreCase("1") == 0) {
								 varianteText.setChecked(true);
		            		}else{
		            			 varianteText.setChecked(false);
			            	}    
			            	varianteText.setTextSize(10);				            	
			            	varianteText.setLayoutParams(layoutParamsDim);
			            	varianteText.setTag("VARIANTE:" + VarIndex); 
			            	if(checkBoxPerOgniVariante) {
			            		varianteText.setEnabled(false);
			            	}		            		            	
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
						
						}else if(varianteTipo.compareToIgnoreCase("ND") == 0) {							
							// Type ND holds a length stored in millimetres and shown in the
							// current unit, with the unit name beside it; GET converts the entry
							// back to millimetres.
							EditText 	varianteText 		=	new EditText(view.getContext());
			            	if(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")).length() != 0) {
			            		varianteText.setText(Global.um_umatt_toString(Double.valueOf(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default"))),false));
			            	}           
			            	
			            	varianteText.setMinWidth(100);
							varianteText.setLayoutParams(layoutParamsDim);
			            	varianteText.setTag("VARIANTE:" + VarIndex);
			            	if(checkBoxPerOgniVariante) {
			            		varianteText.setEnabled(false);
			            	}
			            	
			            	TextView varianteLabelUM 	=	new TextView(view.getContext());
			            	varianteLabelUM.setTag(String.valueOf(VarIndex));    
			            	varianteLabelUM.setTag("VARIANTELABELUM:" + VarIndex);   
			            	varianteLabelUM.setText(Global.um_des[Global.opt_um_att]);
			            	
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteLabelUM,0);
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
							
			            }else{
			            	// Any other type is a plain text field holding the value as stored.
			            	EditText 	varianteText 		=	new EditText(view.getContext());
			            	varianteText.setText(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")));           
			            	
			            	varianteText.setMinWidth(100);
							varianteText.setLayoutParams(layoutParamsDim);
			            	varianteText.setTag("VARIANTE:" + VarIndex); 
			            	if(checkBoxPerOgniVariante) {
			            		varianteText.setEnabled(false);
			            	}
			            	
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
			            }   	
        
	            	   	// The label is added last at position 0, so it sits left of the controls.
	            	   	// Grey marks rows that stay off until checked.
	            	   	varianteLabel.setText(varianteDescrizione + " :");         
	            	   	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteLabel,0);	            	   	
		            	
	            	   	if(checkBoxPerOgniVariante) {
	            	   		varianteLabel.setTextColor(Color.GRAY);
	            	   		((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteCheckBox,0);
	            	   	}else{
	            	   		varianteLabel.setTextColor(Color.WHITE);
	            	   	}
	            	   	
		            	queryVarianti.moveToNext();
		            } 
					queryVarianti.close();
					
				}

				SQL.CloseDB(DB_Designer);
					
			}	
		}

	}

	/**
	 * Applies the given NAME=value; pairs to every placed element of the model, matching producer
	 * and model ignoring case.
	 */
	public static void Varianti_VectEleComp_Set(String Produttore, String Modello, String VariantiSet) { //VALIDO
		for (VectEleComp_Def VectEleCompI : VectEleComp_List) {
			if (VectEleCompI.Produttore.compareToIgnoreCase(Produttore)==0 &&
					VectEleCompI.Modello.compareToIgnoreCase(Modello)==0  ) {
				//Setto Varianti
				VectEleCompI.Varianti_Set(VariantiSet,true);
			}
		}
	}
	
	public static String Varianti_Scheda_GET(View view, String VariantiSTR, String Produttore,View textEntryView,int modoModelloElemento) {//VALIDO
		return Varianti_Scheda_GET(view, VariantiSTR, Produttore, textEntryView,modoModelloElemento,false);
	}

	/**
	 * Reads the form built by Varianti_Scheda_SET back into a variants string, repeating the same
	 * filtered query so the same controls are found by tag. Without the PRO module it only shows a
	 * message and returns VariantiSTR unchanged. Otherwise each value that is read, and allowed by
	 * its check box, is recorded in Varianti_Scheda_GET_Lista_modificate and written into the
	 * list, which is rebuilt into the returned string.
	 */
	public static String Varianti_Scheda_GET(View view, String VariantiSTR, String Produttore,View textEntryView,int modoModelloElemento,boolean checkBoxPerOgniVariante) {//VALIDO
		/* Varianti Avanzate */
		if (!Global.moduloPRO) { //la funzionalità avanzata delle varianti è disponibile solo nella versione Pro
			Toast.makeText(view.getContext(), MD_main.main_context.getResources().getText(R.string.msg_varianti_avanzate),Toast.LENGTH_LONG).show();
		}
		else { 
				// Cleared on each PRO call, so it holds only this form's values.
				Varianti_Scheda_GET_Lista_modificate = "";
				
				Varianti_List_Def VariantiLST = new Varianti_List_Def(VariantiSTR);
				String SQLCmdIn = "";
				for (int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {
					String NomeVariante = VariantiLST.Varianti_List_Item_Name(iVar).trim();
					if (NomeVariante.length()==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimX")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimY")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimZ")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("ACC_PAR_Luce_Watt")==0) { continue; }
     	  		if (SQLCmdIn.length()!=0) { SQLCmdIn += ","; }
     	  		SQLCmdIn += "'" + VariantiLST.Varianti_List_Item_Name(iVar).toUpperCase().replace("'", "''") + "'";
				}
				
				if (SQLCmdIn.length()!=0) {
					SQLiteDatabase DB_Designer = SQL.OpenDB(Global.DB_File(Produttore));
		        	if (!(DB_Designer==null) ) {
		        		String sqlWhereAdd ="";
		           		if (modoModelloElemento==0) { 
		           			sqlWhereAdd = " AND Mostra_in_Finiture=1 ";
		           		}
		           		else { 
		           			sqlWhereAdd = " AND Mostra_in_EditCampi=1 ";
		           		}
		        		Cursor queryVarianti = SQL.Query(DB_Designer,"SELECT * FROM ANDROID_VARIANTI WHERE Upper(Codice) IN (" + SQLCmdIn + ") " + sqlWhereAdd + " ORDER BY Gruppo , Ordinamento ;");
	           			if (!(queryVarianti==null)) { 
	           				queryVarianti.moveToFirst(); 
		           			while (queryVarianti.isAfterLast() == false) { 
		           				
			           			int VarIndex = VariantiLST.Variante_Index(SQL.FieldString_GetValue(queryVarianti, "Codice"));
			           			String varianteTipo = SQL.FieldString_GetValue(queryVarianti, "Tipo_Input");
			           			String valoreVariante = null;
			           			
			           			if (varianteTipo.compareToIgnoreCase("LST")==0 || varianteTipo.compareToIgnoreCase("LSE")==0 || varianteTipo.compareToIgnoreCase("LSN")==0 || varianteTipo.compareToIgnoreCase("LSD")==0) {
				           			
				           			Spinner varianteText = (Spinner) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null)) {
				           				String ItemSelected = varianteText.getSelectedItem().toString();
				           				// The spinner value sits between the first "(" and ")":
				           				// "Oak light  (12)" gives "12".
				           				valoreVariante = ItemSelected.substring( ItemSelected.indexOf("(") + 1 ,  ItemSelected.indexOf(")") ); 
				           			}
				           			//un valore scritto nel campo libero sostituisce quello scelto nella lista
				           			if (varianteTipo.compareToIgnoreCase("LSE")==0 || varianteTipo.compareToIgnoreCase("LSD")==0) {
				           				// A non-empty free entry replaces the list choice for LSE
				           				// and LSD.
				           				EditText varianteTextLSE = (EditText) textEntryView.findViewWithTag("VARIANTE_LSE:" + VarIndex);
				           				if (!(varianteTextLSE==null)) {
				           					String valoreVarianteNew = varianteTextLSE.getText().toString();
				           					if (valoreVarianteNew.length()!=0) {
				           						if (varianteTipo.compareToIgnoreCase("LSD")==0) {
				           							// LSD free entry: normalized and parsed as a float,
				           							// then written with a decimal comma, so a parsed
				           							// 12.5 is stored as "12,5".
				           							valoreVariante = String.valueOf( Float.parseFloat( Global.String_to_StringNumber( valoreVarianteNew ).replace(",", ".") ) );
				           							valoreVariante = valoreVariante.replace(".", ",");
				           						}
				           						else {
				           							valoreVariante = valoreVarianteNew;
				           						}
				           					}
				           				}
				           			}
			           			}	
			           			else if (varianteTipo.compareToIgnoreCase("L")==0) {
			           				// L: toggle state stored as 1 or 0.
			           				ToggleButton varianteCheckBox = (ToggleButton) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteCheckBox==null)) {
				           				valoreVariante = String.valueOf(Global.boolean_to_int(varianteCheckBox.isChecked()));
				           			}
			           			}
			           			else if (varianteTipo.compareToIgnoreCase("N")==0) {
			           				EditText varianteText = (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null) && varianteText.getText().toString().length()!=0) {
				           				// N: stored in Java's float form with a point, so a parsed
				           				// 3 becomes "3.0". An empty field leaves the variant as it
				           				// was.
				           				valoreVariante = String.valueOf( Float.parseFloat( Global.String_to_StringNumber( varianteText.getText().toString() ).replace(",", ".") ) );
				           			}
			           			}
			           			else if (varianteTipo.compareToIgnoreCase("ND")==0) {
			           				EditText varianteText = (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null) && varianteText.getText().toString().length()!=0) {
				           				// ND: the entry in the current unit is converted to
				           				// millimetres by Global.um_umatt_to_mm.
				           				valoreVariante = String.valueOf( Global.um_umatt_to_mm(  Float.parseFloat( Global.String_to_StringNumber( varianteText.getText().toString() ).replace(",", ".") ) ) ); 
				           			}
			           			}
			           			else {
			           				EditText varianteText= (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null)) {
				           				valoreVariante = varianteText.getText().toString(); 
				           			}
			           			}
			           				
			           			// In check-box mode, an unchecked row is skipped even when its
			           			// control holds a value.
			           			boolean impostaVariante = true;
			           			if (checkBoxPerOgniVariante) {
			           				CheckBox varianteCheckBox = (CheckBox) textEntryView.findViewWithTag("VARIANTECHECK:" + VarIndex);
			           				impostaVariante = varianteCheckBox.isChecked();
			           			}
			           			
     							if (valoreVariante!=null && impostaVariante) {
     								// Every applied value is listed, even when it equals the old
     								// one.
     								Varianti_Scheda_GET_Lista_modificate += VariantiLST.Varianti_List_Item_Name(VarIndex) + "=" + valoreVariante + ";";
     								// A variant with no value gets one, a different value replaces
     								// the old one, and an equal value is left as it is.
     								if (VariantiLST.Varianti_List_Item_Value(VarIndex) == null) {
    	     							//Azione #VALORE_AUTO#
     									VariantiLST.Variante_Set(VariantiLST.Varianti_List_Item_Name(VarIndex),valoreVariante);
     								}
									else if (VariantiLST.Varianti_List_Item_Value(VarIndex).compareToIgnoreCase(valoreVariante)==0) {
										//non c'è cambiamento
									}
     								else {
     									//Azione #VALORE_MODIFICATO#
    	     							VariantiLST.Variante_Set(VariantiLST.Varianti_List_Item_Name(VarIndex),valoreVariante);
     								}
     							}
								queryVarianti.moveToNext();
		           			} 
		           			queryVarianti.close();
		           		}
		           		SQL.CloseDB(DB_Designer);
		        	}
				}	

				// Rebuilt from the list, so the caller gets the updated values in the same string
				// form.
				VariantiSTR = VariantiLST.VariantiSTR();
		}	
		return VariantiSTR;
	}
	

	
	/**
	 * Returns the Default column for a variant code from the producer database, matched ignoring
	 * case and surrounding spaces; null when the database or row is missing. The column name is
	 * bracketed because DEFAULT is an SQL keyword.
	 */
	public static String Variante_DB_GET_Default (String Variante, String Produttore) {
		String retVal = null;
		SQLiteDatabase DB_Designer = SQL.OpenDB(Global.DB_File(Produttore));
		if (DB_Designer!=null) {
			Cursor queryVarianti = SQL.Query(DB_Designer,"SELECT [Default] FROM ANDROID_VARIANTI WHERE Upper(Codice) = '" + Variante.toUpperCase().trim().replace("'", "''") + "';");
			if (!(queryVarianti==null)) { 
				queryVarianti.moveToFirst(); 
				if (queryVarianti.isAfterLast()==false) { 
					retVal = SQL.FieldString_GetValue(queryVarianti,"Default");
				}
				queryVarianti.close();
			}
			SQL.CloseDB(DB_Designer);
		}
		
		return retVal;
	}
	
	/**
	 * Expands two placeholders in a list description, each matched ignoring case and only at its
	 * first occurrence. "{RETS=UM_DESCRIZIONE}" becomes the current unit name.
	 * "{DIMENSION_TO_ACTUALUM n ...}" becomes the millimetre value n converted to the current
	 * unit. Text without "{" is returned unchanged.
	 */
	private static String TAL_istr(String cmdTAL) { //VALIDO
		if (cmdTAL.contains("{")) {
			
			// The upper-case copy is used only to find positions; pieces are cut from the original
			// text, which keeps its case.
			String cmdTAL_UCASE = cmdTAL.toUpperCase();
			String cmdSearch = "{RETS=UM_DESCRIZIONE}";
			if (cmdTAL_UCASE.contains(cmdSearch)) {
				int posDa = 0;
				String cmdPre = "", cmdPost = "";
				posDa = cmdTAL_UCASE.indexOf(cmdSearch);
				// Text before the placeholder is kept only when the placeholder does not start the
				// string, and text after it only when anything follows.
				if (posDa>0) { cmdPre = cmdTAL.substring(0, posDa);  }
				if (posDa+cmdSearch.length()<cmdTAL.length()) { cmdPost = cmdTAL.substring(posDa+cmdSearch.length());  }
				cmdTAL = cmdPre + Global.um_des[Global.opt_um_att] + cmdPost;
				cmdTAL_UCASE = cmdTAL.toUpperCase();
			}
			
			cmdSearch = "{DIMENSION_TO_ACTUALUM ";
			if (cmdTAL_UCASE.contains(cmdSearch)) {
				int posDa = 0;
				String cmdPre = "", cmdPost = "";
				posDa = cmdTAL_UCASE.indexOf(cmdSearch);
				if (posDa>0) { cmdPre = cmdTAL.substring(0, posDa);  }
				// The tail restarts after the next "}", dropping everything up to and including
				// it.
				if (posDa+cmdSearch.length()<cmdTAL.length()) { cmdPost = cmdTAL.substring(cmdTAL.indexOf("}", posDa+cmdSearch.length())+1);  }
				// The number runs up to the first space after the keyword, so a space must follow
				// it, as in "{DIMENSION_TO_ACTUALUM 600 }".
				float nToConv = Float.valueOf(cmdTAL.substring(posDa+cmdSearch.length(), cmdTAL.indexOf(" ", posDa+cmdSearch.length() )));
				// The upper-case copy is refreshed so it stays aligned with the rewritten text.
				cmdTAL = cmdPre + Global.um_mm_to_umatt(nToConv) + cmdPost;
				cmdTAL_UCASE = cmdTAL.toUpperCase();
			}
			
		}
		
		return cmdTAL;
	}
}
