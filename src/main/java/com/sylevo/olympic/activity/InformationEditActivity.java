/*
 * Edits an introduction text. The "introduce" extra is loaded into the edit box and fully
 * selected. Cancel closes the screen without a result. Save returns the edited text under the same
 * key with RESULT_OK.
 */
package com.sylevo.olympic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylevo.olympic.R;

public class InformationEditActivity extends BaseActivity implements View.OnClickListener{
	
	private String introduction;
	private EditText introEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce);
		Bundle bund = getIntent().getExtras();
		// A missing "introduce" entry leaves introduction null, and the box stays empty.
		introduction = bund.getString("introduce");
		setLeftButton((byte) 0, R.string.cancel, this);
		setRightButton((byte) 0, R.string.save, this);
		setTitle(R.string.editinfo);
		introEdit = (EditText) findViewById(R.id.introEdits);
		if(introduction != null){
			introEdit.setText(introduction);
			// Selecting everything lets the first keystroke replace the old text.
			introEdit.selectAll();
		}
	}
	
	@Override
	public void onClick(View v) {
		// layout.leftButton and layout.rightButton are the title buttons set up by setLeftButton
		// and setRightButton in onCreate.
		if(v.equals(layout.leftButton)){
			finish();
		}else if(v.equals(layout.rightButton)){
			String introduce = introEdit.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("introduce", introduce);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
