/*
 * Lists the project's walls above a drawing view. onCreate fills the shared static paretiItems
 * from Wall.Pareti_List, one line per wall giving its index and length in mm. It then binds the
 * list and inserts a new DrawView as the first child of the drawing layout. onResume initialises
 * Wall when it has no walls and then redraws. The clear-all button empties Wall's list and
 * counters, refreshes the list and closes the screen.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class listPareti extends Activity
{
	/**
	 * Static, so the list outlives each activity instance; onCreate clears it first so that
	 * reopening the screen does not duplicate lines.
	 */
	public static ArrayList<String> paretiItems = new ArrayList<String>();
	/**
	 * Replaced by a new DrawView every time onCreate runs.
	 */
	public static DrawView drawView;
	public static String[] Pareti_Des;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pareti_list);
        
        paretiItems.clear();
        
        for(int i = 1; i<=Wall.Pareti_NTot;i++)
        {
        	// Pareti_NTot counts walls from 1 while Pareti_List is 0-based, hence i-1.
        	PareteDef Parete_c = Wall.Pareti_List.get(i-1);
        	paretiItems.add("Parete N." + String.valueOf(Parete_c.index) + " dim.:" + String.valueOf(Parete_c.LungParete) + "mm");
        }
        
        ListView_UpDate();
       	
        drawView = new DrawView(this); 
        drawView.setBackgroundColor(Color.WHITE);
       	
       	LinearLayout linearLayoutDrawView = (LinearLayout) findViewById(R.id.LinearLayoutDrawView);
       	linearLayoutDrawView.addView(drawView,0);
	}
	public void onResume()
	{
	      super.onResume();
	      // Wall.init runs only when Vett_Pareti_NTot is zero, so an existing project is not reset
	      // on every resume.
	      if (Wall.Vett_Pareti_NTot == 0) {                               Wall.init();}
	      
	      Wall.Progetto_Ridisegna();
	 }
	// -------------------------------------------------------------------------------------------------
	public void ButtonParetiBack_onClick(View viewSender)
	{
		finish();
	}
	// -------------------------------------------------------------------------------------------------
	public void BtnRedraw_onClick(View viewSender)
	{
		Wall.Progetto_Ridisegna();
	}
	// -------------------------------------------------------------------------------------------------
	public void ButtonParetiClearAll_onClick(View viewSender)
	{
		// The counters and the list are reset together so that Wall's counts never disagree with
		// its list.
		Wall.Vett_Pareti_NTot = 0 ;
  	
  	Wall.Pareti_List.clear();
    Wall.Pareti_NTot = 0;
    Wall.Progetto_Ridisegna();
    
    paretiItems.clear();

    ListView_UpDate();
    
    finish();
	}
	// -------------------------------------------------------------------------------------------------
	public void ListView_UpDate()
	{   
        // array adapter to populate the wall descriptions in the listview
        ListView ListViewPareti = (ListView) findViewById(R.id.ListViewPareti);
        // Each call builds a new adapter over the same paretiItems, so the ListView always shows
        // the list's current contents.
        ArrayAdapter<String> paretiArrayAdp = new ArrayAdapter<String>(this, R.layout.pareti_list_item, paretiItems);
        ListViewPareti.setAdapter(paretiArrayAdp);
        paretiArrayAdp.notifyDataSetChanged();
        ListViewPareti.setTextFilterEnabled(true);
        // listening to single listitem on click
        ListViewPareti.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// selected item
                String item = ((TextView) view).getText().toString();
				Toast.makeText(getApplicationContext(), item, Toast.LENGTH_SHORT).show();
			}
        	
        });
	}
}
