package com.rendatix.android.masterdesign;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Prj {
	
	public static float EleCamera_Calc_posPixel_da_posXY_LocX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_LocY	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_FocusX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_FocusY	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointAX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointAY	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointBX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointBY	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointCX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointCY	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointDX	=	0;
	public static float EleCamera_Calc_posPixel_da_posXY_PointDY	=	0;
	
	/**
	 * Updates the static pixel fields only when the front view calculation succeeds; otherwise
	 * they keep their previous values. Each value is the mm-to-pixel conversion plus the view's
	 * translation.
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
			
			// Plan positions use X and Z. The vertical pixel coordinates below use LocY and FocusY
			// directly.
			Point posLocRelPar		=	Matematica.TrasformaCoordDAPianta(EleCameraI.LocX,EleCameraI.LocZ);
			Point posFocusRelPar	=	Matematica.TrasformaCoordDAPianta(EleCameraI.FocusX,EleCameraI.FocusZ);
			
			EleCamera_Calc_posPixel_da_posXY_LocX		=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posLocRelPar.x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_LocY		=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,EleCameraI.LocY) +	MD_main.drawView.DrawView_TraslY ;
			EleCamera_Calc_posPixel_da_posXY_FocusX		=	Wall.conv_mm_to_px_X(MD_main.drawView.DrawView_TraslAsseX,posFocusRelPar.x) +	MD_main.drawView.DrawView_TraslX ;
			EleCamera_Calc_posPixel_da_posXY_FocusY		=	Wall.conv_mm_to_px_Y(MD_main.drawView.DrawView_TraslAsseY,EleCameraI.FocusY) +	MD_main.drawView.DrawView_TraslY ;

		}	
	}
	
	public static Bitmap Bitmap_loadFile(String nomeFile) {
		BitmapFactory.Options options 			=	new BitmapFactory.Options();
		options.inTempStorage 					= 	new byte[16*1024];	 
		// ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888.
		options.inPreferredConfig 				= 	Bitmap.Config.ARGB_4444;
		// A sample size of 4 decodes each side at a quarter, so 1/16 of the pixels. decodeFile
		// returns null when the file cannot be decoded.
		options.inSampleSize 					= 	Global.opt_Immagini_inSampleSize ;
		return BitmapFactory.decodeFile(nomeFile, options);
	}
	
	/*-------------------------------------------------------------------------------------------------------------------------------------------*/
	public static int Varianti_Scheda_SET_NTot	=	0;	
	/**
	 * Same as the full overload, without per-variant checkboxes.
	 */
	public static void Varianti_Scheda_SET(View view,String VariantiSTR,String Produttore,View textEntryView,int modoModelloElemento) {	
		Prj.Varianti_Scheda_SET(view,VariantiSTR,Produttore,textEntryView,modoModelloElemento,false);
	}
	

	public static void Varianti_Scheda_SET(View view,String VariantiSTR,String Produttore,View textEntryView,int modoModelloElemento,boolean checkBoxPerOgniVariante) {

		String NomeVariante												=	"";

		String VarGruppo												=	"";
		String VarGruppo_OLD											=	"";
		
		// Reset here, then incremented once per row built, so it counts only rows the database
		// returned.
		Varianti_Scheda_SET_NTot										=	0;					//NUMERO DI VARIANTI CHE POSSONO ESSERE DISPLAYED 
		Varianti_List_Def VariantiLST 									=	new Varianti_List_Def(VariantiSTR);		
		int LayoutSequenza												=	-1;
		
		String SQLCmdIn													=	"";
		// List items are indexed from 1 to Varianti_List_NTot() inclusive.
		for(int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {
			
			NomeVariante												=	VariantiLST.Varianti_List_Item_Name(iVar).trim();
			
			// Dimension and wattage entries are never listed as variants here.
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
				// Names are uppercased to match Upper(Codice), and single quotes are doubled so
				// each name stays one SQL string literal. Example: b'c becomes 'B''C'.
				SQLCmdIn												=	SQLCmdIn	+	"'" + VariantiLST.Varianti_List_Item_Name(iVar).toUpperCase().replace("'","''") + "'";
			}
		}
		// With no eligible names the database is not opened and Varianti_Scheda_SET_NTot stays 0.
		if(SQLCmdIn.length() != 0) {
		
			SQLiteDatabase DB_Designer										=	SQL.OpenDB(Global.DB_File(Produttore));
			if(DB_Designer != null) {
			
				String sqlWhereAdd;
				// 0 selects the Mostra_in_Finiture flag; any other mode uses Mostra_in_EditCampi.
				if(modoModelloElemento==0)		sqlWhereAdd		=	" AND Mostra_in_Finiture=1 ";
				else							sqlWhereAdd		=	" AND Mostra_in_EditCampi=1 ";
				
				// Rows come sorted by Gruppo, so each group's rows are contiguous. The header
				// logic below only compares a row with the one before it, so it depends on this
				// order.
				Cursor queryVarianti 										=	SQL.Query(DB_Designer,"SELECT * FROM ANDROID_VARIANTI WHERE Upper(Codice) IN (" + SQLCmdIn + ") " + sqlWhereAdd + " ORDER BY Gruppo , Ordinamento ;");
				if(queryVarianti != null)   { 
					VarGruppo_OLD 		=	"";												
					
					final float scale 									= 	MD_main.main_context.getResources().getDisplayMetrics().density;
					// 40 dp converted to pixels, with +0.5 rounding. Example: density 1.5 gives
					// 60.5, truncated to 60.
					final int pxHeigh 									= 	(int) (40 * scale + 0.5f);
					final LinearLayout.LayoutParams layoutParamsDim		= 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pxHeigh);
					
					int rigaPariDispari				=	0;
					
					LayoutSequenza										=	-1;
										
					queryVarianti.moveToFirst();             
					while(!queryVarianti.isAfterLast()) {
						
						Varianti_Scheda_SET_NTot++;
						
						// VarIndex is the 1-based position of the row's Codice in the caller's
						// list, matched ignoring case, or 0 if none matches. Rows use id
						// 10000+VarIndex and group headers 20000+VarIndex; both ids are looked up
						// again with findViewById.
						int VarIndex									=	0;
						for(int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {	
							if(VariantiLST.Varianti_List_Item_Name(iVar).compareToIgnoreCase(SQL.FieldString_GetValue(queryVarianti,"Codice")) == 0) {
								VarIndex							=	iVar;
								break;
							}	
						}
						
						
						//GESTIONE SEPARATORE
						VarGruppo										=	SQL.FieldString_GetValue(queryVarianti,"Gruppo");
						// A header is added each time the group changes. The first row is compared
						// with "", so a first group with an empty name gets no header.
						if(VarGruppo.compareToIgnoreCase(VarGruppo_OLD) != 0) {
							
							// LayoutSequenza is the insertion index in LinearLayout_Advanced.
							// Headers and rows both advance it, so they fill positions 0, 1, 2...
							// ahead of any children already in the layout.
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
						
						varianteLLayout.setId(10000 + VarIndex);
						varianteLLayout.setOrientation(LinearLayout.HORIZONTAL);
						varianteLLayout.setPadding(0,4,0,4);
						
						LinearLayout.LayoutParams layoutParams 			= 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pxHeigh);
						// In checkbox mode every row starts unchecked and its input disabled; the
						// checkbox tag carries VarIndex.
						if(checkBoxPerOgniVariante) {
							varianteCheckBox.setChecked(false);
							varianteCheckBox.setTag("VARIANTECHECK:" + VarIndex); 
							varianteCheckBox.setOnClickListener(MD_main.Varianti_Scheda_SET_CheckBox);    	
							
							varianteCheckBox.setLayoutParams(layoutParams);
							varianteCheckBox.setPadding(20,0,0,0);
						}
						
						TextView varianteLabel 		=	new TextView(view.getContext());
						varianteLabel.setTag(String.valueOf(VarIndex));      
						// Replaces the padding set on this row above.
						varianteLLayout.setPadding(20,0,6,0);
						String varianteDescrizione	=	SQL.FieldString_GetValue(queryVarianti,"Descrizione" + Global.SuffissoLingua_Finiture);
						String LabelText 			= 	varianteDescrizione;
						// Replaces the tag set two lines above; the label keeps only this one.
						varianteLabel.setTag("VARIANTELABEL:" + VarIndex);

						((LinearLayout) textEntryView.findViewById(R.id.LinearLayout_Advanced)).addView(varianteLLayout,LayoutSequenza);
						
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

								// The array is sized to the detail row count; nItem counts the
								// slots filled so far.
								final int nTotEle			=	queryVariantiDettaglio.getCount();
								listaElementi				=	new String[nTotEle];
				            
								queryVariantiDettaglio.moveToFirst();             
								while(!queryVariantiDettaglio.isAfterLast()) {		            
									
									String descrizioneVal										=	TAL_istr(SQL.FieldString_GetValue(queryVariantiDettaglio,"Descrizione" + Global.SuffissoLingua_Listini));
									
									listaElementi[nItem] 										=	descrizioneVal;
									// Parentheses are stripped from the description so the only
									// ones left wrap the appended value. Example: "Oak (light)"
									// with value R1 becomes "Oak light  (R1)".
									listaElementi[nItem] = listaElementi[nItem].replace("(","");listaElementi[nItem] = listaElementi[nItem].replace(")","");
									listaElementi[nItem]										=	listaElementi[nItem] + "  (" + SQL.FieldString_GetValue(queryVariantiDettaglio,"Valore") + ")";
									
									// Preselects the item whose Valore matches the current value,
									// ignoring case. If several match, the last one wins.
									if(VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")).compareToIgnoreCase(SQL.FieldString_GetValue(queryVariantiDettaglio,"Valore")) == 0) {
										nItemSelezionato													=	nItem;
									}
									
									queryVariantiDettaglio.moveToNext();

				                	nItem																	=	nItem + 1;	
				            	} 
				            	
								// valore non presente in lista: per LSE/LSD viene aggiunto in coda
								if(nItemSelezionato == -1) {
									if(		(varianteTipo.compareToIgnoreCase("LSE") == 0)
										||	(varianteTipo.compareToIgnoreCase("LSD") == 0)
									) {
										String aux[] = new String[nTotEle + 1];
										for(int i=0;i<nTotEle;i++){
											aux[i]  = listaElementi[i];       
								        }
									    
									    listaElementi = aux;
									    
									    listaElementi[nTotEle] = VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")) + "" + "  (" + VariantiLST.Varianti_List_Item_Value(VarIndex,SQL.FieldString_GetValue(queryVarianti,"Default")) + ")";
										nItemSelezionato	=	nTotEle;
									}else{
										nItemSelezionato	=	0;
									}
								}
								
								// Editable list types also get a free-text field next to the
								// spinner, tagged VARIANTE_LSE.
								if(		(varianteTipo.compareToIgnoreCase("LSE") == 0)
									||	(varianteTipo.compareToIgnoreCase("LSD") == 0)
								) {		
									
									EditText 	varianteText 		=	new EditText(view.getContext());  
									varianteText.setMinWidth(100);
									varianteText.setLayoutParams(layoutParamsDim);
									varianteText.setTag("VARIANTE_LSE:" + VarIndex);								
									
									((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
								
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
							
							ToggleButton 	varianteText 				=	new ToggleButton(view.getContext());
							// Only a value of "1" (ignoring case) turns the toggle on; anything
							// else, including empty, leaves it off.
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
							EditText 	varianteText 		=	new EditText(view.getContext());
			            	// An empty value leaves the field blank. A non-empty one must parse as
			            	// a double, or Double.valueOf throws NumberFormatException. It is
			            	// shown in the current unit, whose name goes in the label after it.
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
			            	// Replaces the tag set on the previous line.
			            	varianteLabelUM.setTag("VARIANTELABELUM:" + VarIndex);   
			            	varianteLabelUM.setText(Global.um_des[Global.opt_um_att]);
			            	
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteLabelUM,0);
			            	((LinearLayout) textEntryView.findViewById(10000 + VarIndex)).addView(varianteText,0);
							
			            }else{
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
        
	            	   	// The label is inserted at index 0 after the inputs, so it ends up left of
	            	   	// them. In checkbox mode the checkbox is inserted after it and comes
	            	   	// first. Resulting order: checkbox, label, inputs.
	            	   	varianteLabel.setText(LabelText + " :");         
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

				// Closed after the cursor, also when the query returned null.
				SQL.CloseDB(DB_Designer);
					
			}	
		}

	};
	





}
