/*
 * Fills the launcher list from the sample_irda_listItem string array and starts the send screen
 * for a tap on position 0, and the receive screen for a tap on any other position.
 */
package jp.co.welrirel.android.SampleIrdaIrss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher screen listing the infrared samples.
 */
public class SampleIrdaIrssActivity extends Activity {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		ListView list = (ListView) findViewById(R.id.irda_list);
		list.setAdapter(ArrayAdapter.createFromResource(this, R.array.sample_irda_listItem,
				android.R.layout.simple_list_item_1));
		// Every position but 0 opens the receive screen, so an item added to the array after the
		// second would open it too.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/** {@inheritDoc} */
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// first item: send, second item: receive
				startActivity(new Intent(SampleIrdaIrssActivity.this, position == 0
						? SampleIrdaIrssSendActivity.class : SampleIrdaIrssReceiveActivity.class));
			}
		});
	}
}
