/*
 * Fills a list row per HighScore: it inflates the score_list_item layout once per recycled row,
 * caches its four TextViews in a holder, then writes rank, name, formatted score and time-ago
 * text. The name is drawn in green when the score belongs to the current player, otherwise in
 * white. The list passed to the constructor is the one read by position, so it must stay in step
 * with what the base adapter reports.
 */
package com.pelnodex.drunkenleprachaun;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnodex.leprechaundrunkard.R;

import java.text.DecimalFormat;
import java.util.List;

public class HighScoreAdapter extends ArrayAdapter<HighScore>
{
	private final Activity activity;
  	private final List<HighScore> scores;
  	
  	public static int normalText = Color.argb(255, 255, 255, 255);
  	public static int highlightText = Color.argb(255, 95, 255, 112);
  	
  	private DecimalFormat scoreFormat = new DecimalFormat("0.000");
  	
  	/**
  	 * Row holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
  	 */
  	protected static class HighScoreView 
  	{
		protected TextView rank;
		protected TextView name;
		protected TextView score;
		protected TextView timeAgo;
    }

  	public HighScoreAdapter(Activity activity, List<HighScore> objects) 
  	{
  	    super(activity, R.layout.score_list_item, objects);
        this.activity = activity;
        scores = objects;
  	}
  	
  	@Override
  	public View getView(int position, View convertView, ViewGroup parent)
  	{
  		View rowView = convertView;
  		HighScoreView hsView;
  		
  		// A null convertView means no recycled row is available; inflating with a null parent
  		// means the row's layout parameters are not taken from the list.
  		if (rowView == null) 
  		{
  			LayoutInflater inflater = activity.getLayoutInflater();
  			rowView = inflater.inflate(R.layout.score_list_item, null);
  			
  			hsView = new HighScoreView();
        hsView.rank = (TextView) rowView.findViewById(R.id.score_rank);
        hsView.name = (TextView) rowView.findViewById(R.id.score_name);
        hsView.score = (TextView) rowView.findViewById(R.id.score_points);
        hsView.timeAgo = (TextView) rowView.findViewById(R.id.score_time);
        rowView.setTag(hsView);
  		} 
  		else 
  		{
  			hsView = (HighScoreView) rowView.getTag();
  		}

  	    // Position indexes the list handed to the constructor, so a position past its end throws.
  	    HighScore currentScore = scores.get(position);
  	    hsView.rank.setText(String.valueOf(currentScore.getRank()));
  	    hsView.name.setText(currentScore.getName());
  	    // Scores always show three decimals: 12.5 becomes "12.500" and 1.23456 becomes "1.235".
  	    hsView.score.setText(scoreFormat.format(currentScore.getScore()));
  	    hsView.timeAgo.setText(currentScore.getTimeAgo());
  	    
  	    // The colour is set on every call, including for recycled rows, so a highlighted row
  	    // cannot leak its green into a reused row.
  	    int col = currentScore.isMe() ? highlightText : normalText; 
  	    hsView.name.setTextColor(col);

  	    return rowView;
  	}
}
