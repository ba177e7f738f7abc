/*
 * Shows the project's placed elements as a list and lets the user delete one, open its detail card
 * or pick it. listView_prepara reads every element from Prj using indices 1 to VectEleComp_NTot.
 * For each element it builds three text lines and an image path into a RowData, then hands the
 * rows to CustomAdapter. CustomAdapter binds each row through a ViewHolder cached in the row's
 * tag. Each row's delete and card buttons carry the 1-based element number as their tag, which the
 * click handlers read back. The list is rebuilt after every delete or refresh, and the wall
 * drawing is redrawn whenever this screen stops.
 */
package com.rendatix.android.masterdesign;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Vector;

public class VectEleComp_Elenco  extends ListActivity
{
	// --- SubClass RowData ---
	private class RowData {
		/**
		 * The 1-based element number, the same index used to read the element from Prj.
		 */
		protected int mId;
		protected String mTitle;
		protected String mSottoTitle;
		protected String mDetail;
		/**
		 * Image file path; an empty string makes getView show the disabled drawable instead.
		 */
		protected String mImage;
		RowData(int id, String title, String sottotitle, String detail, String image) {
			mId = id;
			mTitle = title;
			mSottoTitle = sottotitle;
			mDetail = detail;
			mImage = image;
		}
		/**
		 * getView never uses this text for display; the ArrayAdapter's built-in filtering compares
		 * typed text against it, so rows filter by element number first.
		 */
		@Override
		public String toString() {
			return mId + " " + mTitle + " " + mSottoTitle + " " + mDetail;
		}
	}
	// --- SubClass CustomAdapter ---
	private class CustomAdapter extends ArrayAdapter<RowData> {
		
		/**
		 * getView below inflates rows itself and never calls super.getView, so these ids are not
		 * used to create rows.
		 */
		public CustomAdapter(Context context, int resource, int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * Caches the child views of one row: each getter runs findViewById only on its first call
		 * and reuses the result afterwards, so a recycled row skips the tree search.
		 */
		private class ViewHolder {
			private View mRow;
			private TextView title = null;
			private TextView sottotitle = null;
			private TextView detail = null;
			private ImageView image = null;
			private ImageView btnCancel = null;
			private ImageView btnScheda = null;
			public ViewHolder(View row) {
				mRow = row;
			}
			public TextView gettitle() {
				if (null == title) {
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}
			public TextView getsottotitle() {
				if (null == sottotitle) {
					sottotitle = (TextView) mRow.findViewById(R.id.sottotitle);
				}
				return sottotitle;
			}
			public TextView getdetail() {
				if (null == detail) {
					detail = (TextView) mRow.findViewById(R.id.detail);
				}
				return detail;
			}
			public ImageView getImage() {
				if (null == image) {
					image = (ImageView) mRow.findViewById(R.id.img);
				}
				return image;
			}
			public ImageView getBtnCancel() {
				if (null == btnCancel) {
					btnCancel = (ImageView) mRow.findViewById(R.id.btnCancel);
				}
				return btnCancel;
			}
			public ImageView getBtnScheda() {
				if (null == btnScheda) {
					btnScheda = (ImageView) mRow.findViewById(R.id.btnScheda);
				}
				return btnScheda;
			}
		}
		
		/**
		 * A fresh ViewHolder is created and stored as the tag only when a new row is inflated; a
		 * recycled convertView already carries one, so the getTag cast below always finds a holder
		 * on rows made here.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			RowData rowData = this.getItem(position);
			ViewHolder holder = null;

			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.vectelecomp_elenco_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
				
			holder = (ViewHolder) convertView.getTag();

			TextView title = holder.gettitle();
			title.setText(rowData.mTitle);
			
			TextView sottotitle = holder.getsottotitle();
			sottotitle.setText(rowData.mSottoTitle);
			                                          
			TextView detail = holder.getdetail();
			detail.setText(rowData.mDetail);
			
			ImageView image = holder.getImage();
			// Both branches set an image, so a recycled row never keeps the previous element's
			// picture; a non-empty path is decoded from disk on every bind.
			if(rowData.mImage.length()>0) {image.setImageBitmap(BitmapFactory.decodeFile(rowData.mImage));}
		   	else {image.setImageResource(R.drawable.skin_draw_disattivato);}
		   				
		    ImageView btnCancel = holder.getBtnCancel();
		    // Tags hold position + 1 because Prj numbers elements from 1: the row at position 0
		    // becomes element 1 in cmd_Cancel_Click and cmd_Scheda_Click.
		    btnCancel.setTag(position + 1);

		    ImageView btnScheda = holder.getBtnScheda();
		    btnScheda.setTag(position + 1);
		   				
			return convertView;
		}
	}
	// --- Variables ---
	private Vector<RowData> data;
	/**
	 * Scratch holder for the row being built inside listView_prepara.
	 */
	RowData rd;
	/**
	 * Set in onCreate before listView_prepara runs; getView needs it to be non-null.
	 */
	private LayoutInflater mInflater;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features are only accepted before setContentView, so the full-screen option must
		// be applied first.
		if (Global.opt_FullScreen) {requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}
		setContentView(R.layout.vectelecomp_elenco);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView_prepara();
	}
	
	// -------------------------------------------------------------------------------------------------
	@Override
    public void onStop()
	{
		super.onStop();
        // Runs on every stop, including after finish(), so the wall drawing is redrawn after any
        // delete or pick made from this list.
        Wall.Progetto_Ridisegna();
	}
	// -------------------------------------------------------------------------------------------------
	@Override
    public void onResume()
	{
		super.onResume();
	}	
	// -------------------------------------------------------------------------------------------------
	@Override
	public void onRestart() {
	    super.onRestart();
	}
	// -------------------------------------------------------------------------------------------------
	private void listView_prepara() {
		
		// Each call starts a new Vector and a new adapter instead of updating the old rows.
		data = new Vector<RowData>();

		// The loop is 1-based and inclusive to match Prj indexing; with 3 elements NRow takes the
		// values 1, 2 and 3.
		for (int NRow = 1; NRow<=Prj.VectEleComp_NTot(); NRow++)
			{
				// For element 2 with code A1 and description Door, the title becomes "2.(A1)
				// Door".
				String Titolo = NRow + ".(" + Prj.VectEleComp(NRow).CodiceArticolo + ")   " + Prj.VectEleComp(NRow).Descrizione;
				String SottoTitolo = Prj.VectEleComp(NRow).Listino + " / " + Prj.VectEleComp(NRow).Produttore + " / " + Prj.VectEleComp(NRow).Modello;
				// Joins the wall number, the origin as X;Y;Z and the box sizes as X;Y;Z. Each
				// measure is converted by Global.um_umatt_toString and followed by the current
				// unit label Global.um_des[Global.opt_um_att].
				String Dettaglio = MD_main.main_context.getResources().getText(R.string.input_parete) + String.valueOf(Prj.VectEleComp(NRow).Parete) + "  "
									+ MD_main.main_context.getResources().getText(R.string.input_posizione) + Global.um_umatt_toString(Prj.VectEleComp(NRow).OrigineX, false) + ";" + Global.um_umatt_toString(Prj.VectEleComp(NRow).OrigineY, false) + ";" + Global.um_umatt_toString(Prj.VectEleComp(NRow).OrigineZ, false)+ " " + Global.um_des[Global.opt_um_att] + "  "
									+ MD_main.main_context.getResources().getText(R.string.input_dimensioni)+ Global.um_umatt_toString(Prj.VectEleComp(NRow).Box.DimX, false) + ";" + Global.um_umatt_toString(Prj.VectEleComp(NRow).Box.DimY, false) + ";" + Global.um_umatt_toString(Prj.VectEleComp(NRow).Box.DimZ, false) + " " + Global.um_des[Global.opt_um_att];
				String Immagine = Prj.VectEleComp(NRow).File_Immagine_FR;
				// The FR image is preferred and PN is used only when FR is empty.
				if (Immagine.length() == 0) {Immagine = Prj.VectEleComp(NRow).File_Immagine_PN;}
				try {
					rd = new RowData(NRow, Titolo, SottoTitolo, Dettaglio, Immagine );
				} catch (ParseException e) {
					e.printStackTrace();
				}
				data.add(rd);
			}
		CustomAdapter adapter = new CustomAdapter(this, R.layout.vectelecomp_elenco_list, R.id.title, data);

		setListAdapter(adapter);
		// Typing while the list has focus filters rows by their RowData text.
		getListView().setTextFilterEnabled(true);
	}
	// -------------------------------------------------------------------------------------------------
	public void cmd_Close_Click(View viewSender)
	{
		finish();
	}
	// -------------------------------------------------------------------------------------------------
	public void cmd_Refresh_Click(View viewSender)
	{
		listView_prepara();
	}
	// -------------------------------------------------------------------------------------------------
	public void cmd_Cancel_Click(View v) {
		// The tag was set to position + 1 in getView, so this is already the 1-based number Prj
		// expects.
		int nElemento = Integer.valueOf(v.getTag().toString());
		MD_main.Beep();
		Prj.VectEleComp_Cancella(nElemento);
		
		Toast.makeText(getApplicationContext(), getResources().getText(R.string.cancella) + " " + getResources().getText(R.string.elemento) + " N.:" + String.valueOf(nElemento) +  " " + getResources().getText(R.string.ok) + "." , Toast.LENGTH_SHORT).show();
		
		// Rebuilds from Prj so that the rows and their button tags match the element numbers left
		// after the deletion.
		listView_prepara();
	}
	// -------------------------------------------------------------------------------------------------
	public void cmd_Scheda_Click(View v) {
		int nElemento = Integer.valueOf(v.getTag().toString());
		MD_main.Beep();
		MD_main.Elemento_Scheda(v, nElemento,false);
 }
	// -------------------------------------------------------------------------------------------------
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// position is 0-based, so + 1 gives the Prj element number. That element is stored as the
		// moved article and touched, and finish then leaves the list.
		MD_main.Articolo_Spostato = Prj.VectEleComp(position + 1);
		Prj.VectEleComp_Touch(v,(position + 1));
		finish();
	}
}
