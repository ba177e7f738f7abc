package com.rendatix.android.masterdesign;
import java.util.ArrayList;
import java.util.List;

public class Prj {

    public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();

    public static VectEleComp_Def VectEleComp_ins = new VectEleComp_Def();

    public static int VectEleComp_Selected_Index = 0;
    /**
     * The empty string between the two chars forces string concatenation. Without it, '\r' + '\n'
     * would add the char codes as ints (13 + 10 = 23).
     */
    public static final String CrLf = '\r'+""+'\n';

    /**
     * When modalita is 1, only the editable keys are written: Descrizione, Box.DimX/Y/Z, Varianti
     * and the Quote keys. Any other value writes every key. Each line is key=value ending in CRLF.
     */
    public static String VectEleComp_To_String_MDD(VectEleComp_Def VectEleComp, int modalita) {
        // con modalita 1 scrive solo le chiavi modificabili
        String retMDD = "";
        if (modalita != 1) {
            retMDD += "CodiceArticolo=" + VectEleComp.CodiceArticolo + CrLf;
        }
        // The key carries the language suffix of the price lists, so each language keeps its own
        // description.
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

    public static int VectEleComp_CheckPassOver(float posX_inPixel, float posY_inPixel) {
        // Torna il num elemento (da 1) + vicino al punto selezionato in pixel, -1 se nessuno

        int VectEleComp_CheckPassOver_Trovata = -1;

        int index = 0;

        Point pt_Al = new Point();

        // The first element whose anchor lies inside a 60 x 60 px square around the touch wins,
        // and the loop stops there. The result is that element's 1-based position, or -1 when none
        // matches.
        for (VectEleComp_Def VectEleCompI : Prj.VectEleComp_List) {
            // Incremented before any view or wall test, so the returned number stays the list
            // position even though skipped elements are counted.
            index++;

            float posX = VectEleCompI.OrigineX;
            float posY = VectEleCompI.OrigineY;
            float posZ = VectEleCompI.OrigineZ;

            if (DrawView.Vista_Attuale == 0) {
                if (VectEleCompI.Parete > 0) {
                    // Only a wall number from 1 to Pareti_NTot maps the origin. It is rotated by
                    // that wall's AngoloAsseX and then shifted to the wall's start point.
                    if (VectEleCompI.Parete <= Wall.Pareti_NTot) {
                        PointPol puntoPolI = Wall.CoordCartAPol(posX, posZ);
                        float lunghezza = puntoPolI.lunghezza;
                        float angolo = puntoPolI.angolo;
                        PointCart puntoCartI = Wall.CoordPolACart(lunghezza, Wall.Pareti_List.get(VectEleCompI.Parete - 1).AngoloAsseX + angolo);
                        posX = puntoCartI.x + Wall.Pareti_List.get(VectEleCompI.Parete - 1).startX;
                        posZ = puntoCartI.y + Wall.Pareti_List.get(VectEleCompI.Parete - 1).startZ;
                    }
                }

                // punto a metà dimx del box, sul lato di profondità dimz, ruotato con il box
                PointPol puntoPolI = Wall.CoordCartAPol(VectEleCompI.Box.DimX / 2.0f, VectEleCompI.Box.DimZ);
                float lunghezza_insFurniture = puntoPolI.lunghezza;
                float angolo_insFurniture = puntoPolI.angolo;
                if (VectEleCompI.Parete > 0) {
                    angolo_insFurniture += Wall.Pareti_List.get(VectEleCompI.Parete - 1).AngoloAsseX;
                }
                angolo_insFurniture += VectEleCompI.Rotazione;
                PointCart puntoCartI = Wall.CoordPolACart(lunghezza_insFurniture, angolo_insFurniture);
                pt_Al.x = puntoCartI.x + posX;
                pt_Al.y = puntoCartI.y + posZ;

                // The anchor is converted from mm to screen pixels with the view's axis offset and
                // pan, so it can be compared with the touch point.
                pt_Al.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, pt_Al.x) + MD_main.drawView.DrawView_TraslX;
                pt_Al.y = Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY, pt_Al.y) + MD_main.drawView.DrawView_TraslY;

                if (posX_inPixel >= pt_Al.x - 30 && posX_inPixel <= pt_Al.x + 30) {
                    if (posY_inPixel >= pt_Al.y - 30 && posY_inPixel <= pt_Al.y + 30) {
                        VectEleComp_CheckPassOver_Trovata = index;
                        break;
                    }
                }
            } else if (DrawView.Vista_Attuale == 1) {
                // In the front view only elements on the current wall can be hit.
                if (VectEleCompI.Parete == Wall.Parete_Attuale) {
                    // punto a metà dimx del box, alla base
                    pt_Al.x = Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX, posX + VectEleCompI.Box.DimX / 2.0f)  + MD_main.drawView.DrawView_TraslX;
                    // The front view uses its own Y conversion and subtracts the vertical pan,
                    // where the plan view adds it.
                    pt_Al.y = Wall.conv_mm_to_px_Y_Frontale(MD_main.drawView.DrawView_TraslAsseY, posY)  - MD_main.drawView.DrawView_TraslY;

                    if (posX_inPixel >= pt_Al.x - 30 && posX_inPixel <= pt_Al.x + 30) {
                        if (posY_inPixel >= pt_Al.y - 30 && posY_inPixel <= pt_Al.y + 30) {
                            VectEleComp_CheckPassOver_Trovata = index;
                            break;
                        }
                    }
                }
            }
        }
        return (VectEleComp_CheckPassOver_Trovata);
    }


    public static VectEleComp_Def VectEleComp(int index) {
        // The index is 1-based, as returned by VectEleComp_CheckPassOver.
        return VectEleComp_List.get(index - 1);
    }

    public static int VectEleComp_NTot() {
        return VectEleComp_List.size();
    }

    public static float VectEleComp_BoxPosY(VectEleComp_Def VectEleCompI) {
        float posY = VectEleCompI.OrigineY;
        if (VectEleCompI.Box.PosY.length() > 0) {
            // Box.PosY may hold several values separated by "|". Only the first is used and stored
            // as PosY_Default, so "850|900" gives 850. An empty string keeps OrigineY and leaves
            // the default unchanged. A non-numeric first value makes parseFloat throw
            // NumberFormatException.
            String[] PosY_OnPagine = VectEleCompI.Box.PosY.split("\\|");
            posY = Float.parseFloat(PosY_OnPagine[0]);
            VectEleCompI.Box.PosY_Default = posY;
        }
        return posY;
    }

    public static float VectEleComp_BoxPosZ(VectEleComp_Def VectEleCompI) {
        float posZ = VectEleCompI.OrigineZ;
        if (VectEleCompI.Box.PosZ.length() > 0) {
            // Same rule as for PosY: the first "|" value becomes PosZ_Default, and an empty string
            // keeps OrigineZ.
            String[] PosZ_OnPagine = VectEleCompI.Box.PosZ.split("\\|");
            posZ = Float.parseFloat(PosZ_OnPagine[0]);
            VectEleCompI.Box.PosZ_Default = posZ;
        }
        return posZ;
    }


    public static void VectEleComp_Bitmap_loadFile(VectEleComp_Def VectEleCompI) {
        boolean trovato = false;
        for (VectEleComp_Def VectEleCompISearch : Prj.VectEleComp_List) {
            // When another list element uses the same image file references, its bitmaps are
            // shared instead of loading them again.
            if ( (VectEleCompI.File_Immagine_PN == VectEleCompISearch.File_Immagine_PN) && (VectEleCompI.File_Immagine_FR == VectEleCompISearch.File_Immagine_FR) ) {
                trovato = true;
                VectEleCompI.Bitmap_Immagine_PN = VectEleCompISearch.Bitmap_Immagine_PN;
                VectEleCompI.Bitmap_Immagine_FR = VectEleCompISearch.Bitmap_Immagine_FR;
                break;
            }
        }
        // Only non-empty file names are loaded. An empty name leaves that bitmap as it was.
        if (!trovato) {
            if (VectEleCompI.File_Immagine_PN.length() > 0) {
                VectEleCompI.Bitmap_Immagine_PN = Prj.Bitmap_loadFile(VectEleCompI.File_Immagine_PN);
            }
            if (VectEleCompI.File_Immagine_FR.length() > 0) {
                VectEleCompI.Bitmap_Immagine_FR = Prj.Bitmap_loadFile(VectEleCompI.File_Immagine_FR);
            }
        }
    }

    public static VectEleComp_Def VectEleComp_Copy(VectEleComp_Def VectEleCompI) {

        // Box fields are written into the new instance's own Box, one by one. Bitmaps and other
        // references are shared with the source, not duplicated.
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

    public static void VectEleComp_Cancella(int nElemento) {
        // The selection is reset on every deletion, because the removal shifts the positions of
        // the later elements.
        VectEleComp_Selected_Index = 0;
        // nElemento is 1-based.
        VectEleComp_List.remove(nElemento - 1);
    }

    public static int VectEleComp_Index(VectEleComp_Def VectEleCompI) {
        // Returns a 0-based position, unlike the 1-based index taken by VectEleComp and
        // VectEleComp_Cancella. Returns -1 when the element is not in the list.
        return VectEleComp_List.indexOf(VectEleCompI);
    }

    public static void VectEleComp_Ins_Posiziona(float xPixel, float yPixel, boolean consideraSnap) {
        // x,y sono le coord sotto al dito
        pointSelect_Posiziona(xPixel, yPixel, consideraSnap, VectEleComp_ins);
    }


}
