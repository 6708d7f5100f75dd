package com.wellero.test.sst;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wellero.daqiwlxy.R;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends Activity {
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sst_test);
		
		// The stream is not kept but closed at once; the call only checks that the resource can be
		// loaded.
		try (InputStream soap = this.getClass().getClassLoader().getResourceAsStream("mobilesoap.xml")) {
		} catch (IOException e) {
		}
		
		tv = (TextView)findViewById(R.id.tv);
		// Shows the JSON returned for these fixed arguments in the text view.
		JSONObject obj=JsonUtil.getData("1", "sss");
		tv.setText(obj.toString());
		
	}

}
