/*
 * Shows a list screen of the walls held in Wall, one row per wall with its number, description,
 * start and end points, height, length and angles, formatted in the current measurement unit.
 * listView_prepara rebuilds every row from Wall.Pareti_List and installs a fresh adapter. The
 * delete, move up and move down handlers change Wall and then call it again, so numbering and
 * order on screen follow the new state. Each row's buttons carry their wall number in the view
 * tag, and the handlers read it back from there. Stopping the screen asks Wall to redraw the
 * project.
 */
package com.rendatix.android.masterdesign;

import android.app.ListActivity;
import android.content.Context;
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

public class Pareti_Elenco extends ListActivity
{
	/**
	 * Holds the row most recently built by listView_prepara.
	 */
	RowData rd;
	/**
	 * Rows in wall order: index i holds wall i+1. Replaced by a new vector on each rebuild.
	 */
	private Vector<RowData> data;
	/**
	 * Set in onCreate and used by getView to inflate rows that have no recycled view.
	 */
	private LayoutInflater mInflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, so this check sits ahead of it.
		if (Global.opt_FullScreen)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	    
		setContentView(R.layout.pareti_elenco); 
	    
	    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    listView_prepara();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		// Leaving the screen makes Wall redraw the project, so deletions and reorders made here
		// show on the drawing.
		Wall.Progetto_Ridisegna();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

    @Override
    public void onRestart() 
    {
        super.onRestart();
    }

	/**
	 * One list row. mId is the 1-based wall number that the buttons and item clicks pass on to
	 * Wall and MD_main.
	 */
	private class RowData 
	{
		protected int mId;
		protected String mTitle;
		protected String mSottoTitle;
		protected String mDetail;
		
		RowData(int id, String title, String sottotitle, String detail) 
		{
			mId=id;
			mTitle=title;
			mSottoTitle=sottotitle;
			mDetail=detail;
		}
		
		@Override
		public String toString() {
			// ArrayAdapter's text filter matches typed text against this string, so a search can
			// hit the number, title, position or detail.
			return mId+" "+mTitle+" "+mSottoTitle+" " +mDetail;
		}
	}	
	
    /**
     * Discards the old rows and rebuilds them from Wall, so it is safe to call again after any
     * change to the wall list.
     */
    private void listView_prepara() 
    {
		PareteDef parete;
    	
    	data = new Vector<RowData>();

    	// Runs from 1 to Pareti_NTot and reads list index NRow-1. With zero walls the list comes
    	// out empty.
    	for (int NRow = 1;NRow<=Wall.Pareti_NTot;NRow++)
    	{
    		parete = Wall.Pareti_List.get(NRow-1);

    		// For example, the second wall described as "Nord" gets the title "2. Nord".
    		String Titolo = NRow + ". " + parete.Descrizione;
    		// Shows the start and end points as "x;z -> x;z", each converted to the current unit,
    		// followed by that unit's label.
    		String SottoTitolo = MD_main.main_context.getResources().getText(R.string.input_posizione) + 
    				Global.um_umatt_toString(parete.startX, false) + ";" +
    				Global.um_umatt_toString(parete.startZ, false) + " -> " +
    				Global.um_umatt_toString(parete.endX, false) + ";" +
    				Global.um_umatt_toString(parete.endZ, false) + " " +
    				Global.um_des[Global.opt_um_att];
    		// Height and length are shown in the current unit, and the angle to the X axis in
    		// degrees.
    		String Dettaglio = MD_main.main_context.getResources().getText(R.string.input_altezza) +
    				Global.um_umatt_toString(parete.AltezzaParete, false) +
    				Global.um_des[Global.opt_um_att] +
    				" " +
    				MD_main.main_context.getResources().getText(R.string.input_lunghezza) +
    				" " +
    				Global.um_umatt_toString(parete.LungParete, false) +
    				Global.um_des[Global.opt_um_att] +
    				" " +
    				MD_main.main_context.getResources().getText(R.string.input_angolo) +
    				parete.AngoloAsseX + "° ";
    		
    		// The first wall has no previous wall, so only later rows show the angle to the
    		// previous one.
    		if (NRow!=1)
    		{
    			Dettaglio = Dettaglio + MD_main.main_context.getResources().getText(R.string.input_angolo_pareteprec) +
    			    		String.valueOf(parete.AngoloParPrec) + "°";
    		}
    		
			try {
				rd=new RowData(NRow,Titolo,SottoTitolo,Dettaglio);
			} 
			catch (ParseException e) {
				e.printStackTrace();
			}	
    		data.add(rd);
    	}

    	// R.id.title is the view the base adapter would fill, but getView below sets every field
    	// itself.
    	CustomAdapter adapter = new CustomAdapter(this, 
    	       R.layout.pareti_elenco_list, R.id.title,
    	       data);
    	
    	setListAdapter(adapter);
    	
    	getListView().setTextFilterEnabled(true);

    }
   
    private class CustomAdapter extends ArrayAdapter<RowData> 
    {
		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			RowData rowData= getItem(position);
			
			ViewHolder holder = null;
			
			// A new row is inflated only when no recycled view is given. Its holder is stored in
			// the tag so later reuse skips the lookups.
			if (convertView==null)
			{
				convertView=mInflater.inflate(R.layout.pareti_elenco_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			
			// Reads the holder back for both new and recycled rows.
			holder=(ViewHolder)convertView.getTag();
			
			TextView title = holder.gettitle();
			title.setText(rowData.mTitle);

			TextView sottotitle = holder.getsottotitle();
			sottotitle.setText(rowData.mSottoTitle);

			TextView detail = holder.getdetail();
			detail.setText(rowData.mDetail);

			// Button tags carry the 1-based wall number, also when the text filter hides rows
			ImageView btnCancel = holder.getBtnCancel();
			btnCancel.setTag(rowData.mId);
			ImageView btnScheda = holder.getBtnScheda();
			btnScheda.setTag(rowData.mId);
			ImageView btnMoveUp = holder.getbtnMoveUp();
			btnMoveUp.setTag(rowData.mId);
			ImageView btnMoveDown = holder.getbtnMoveDown();
			btnMoveDown.setTag(rowData.mId);
			
			return convertView;
		}

		/**
		 * Finds each child view once with findViewById on first access and caches it for later
		 * binds of the same row.
		 */
		private class ViewHolder
		{
			private View mRow;

			private TextView title = null;
			private TextView sottotitle = null;
			private TextView detail = null;
			private ImageView btnCancel = null;
			private ImageView btnScheda = null;
			private ImageView btnMoveUp = null;
			private ImageView btnMoveDown = null;

			public ViewHolder(View row) 
			{
				mRow=row;
			}

			public TextView gettitle() 
			{
				if (title==null) {
					title=(TextView)mRow.findViewById(R.id.title);
				}
				return(title);
			}

			public TextView getsottotitle()
			{
				if (sottotitle==null) {
					sottotitle=(TextView)mRow.findViewById(R.id.sottotitle);
				}
				return(sottotitle);
			}

			public TextView getdetail() 
			{
				if (detail==null) {
					detail=(TextView)mRow.findViewById(R.id.detail);
				}
				return(detail);
			}

			public ImageView getBtnCancel() 
			{
				if (btnCancel==null) {
					btnCancel=(ImageView)mRow.findViewById(R.id.btnCancel);
				}
				return(btnCancel);
			}

			public ImageView getBtnScheda() 
			{
				if (btnScheda==null) {
					btnScheda=(ImageView)mRow.findViewById(R.id.btnScheda);
				}
				return(btnScheda);
			}
			
			public ImageView getbtnMoveUp() 
			{
				if (btnMoveUp==null) {
					btnMoveUp=(ImageView)mRow.findViewById(R.id.btnMoveUp);
				}
				return(btnMoveUp);
			}

			public ImageView getbtnMoveDown() 
			{
				if (btnMoveDown==null) {
					btnMoveDown=(ImageView)mRow.findViewById(R.id.btnMoveDown);
				}
				return(btnMoveDown);
			}
		}
    }

	public void cmd_Close_Click(View viewSender)
	{
		finish();
	}

	/**
	 * Reloads the rows from Wall's current state.
	 */
	public void cmd_Refresh_Click(View viewSender)
	{
		listView_prepara();
	}
	
	/**
	 * Converts the tag back to an int through its string form, deletes that wall, and rebuilds the
	 * list so the walls after it move up one number.
	 */
	public void cmd_Cancel_Click(View v)
	{
		int nParete = Integer.valueOf(v.getTag().toString());
		
		MD_main.Beep();

		Wall.Parete_Cancella(nParete);

        Toast.makeText(getApplicationContext(), 
                 getResources().getText(R.string.cancella) + " " + 
                 getResources().getText(R.string.parete) + " N.:" + String.valueOf(nParete) + " " + 
                 getResources().getText(R.string.ok) + ".", 
                 Toast.LENGTH_SHORT).show();
		
		listView_prepara();	
	}

	/**
	 * Opens the polar edit for the tapped row's wall.
	 */
	public void cmd_Scheda_Click(View v)
	{
		int nParete = Integer.valueOf(v.getTag().toString());
		
		MD_main.Beep();
		MD_main.Parete_Modifica_Polare(v, nParete);			
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		MD_main.Beep();
		// The position counts the rows the text filter shows, so the row gives the wall number.
		MD_main.Parete_Modifica(v, ((RowData) parent.getItemAtPosition(position)).mId);			
	}

	/**
	 * Wall 1 cannot move up. For wall 3, it swaps with wall 2 and the rebuild shows it as row 2.
	 */
	public void cmd_Move_Up_Click(View v)
	{
		int nParete = Integer.valueOf(v.getTag().toString());

		MD_main.Beep();

		if (nParete > 1)
		{
			Wall.Parete_Swap(nParete, nParete - 1);
			
			listView_prepara();	
		}
	}

	/**
	 * The last wall (nParete equal to Pareti_NTot) stays put. Any other wall swaps with the next
	 * one.
	 */
	public void cmd_Move_Down_Click(View v)
	{
		int nParete = Integer.valueOf(v.getTag().toString());
		
		MD_main.Beep();

		if (nParete < Wall.Pareti_NTot)
		{
			Wall.Parete_Swap(nParete, nParete + 1);
			
			listView_prepara();	
		}
	}
}
