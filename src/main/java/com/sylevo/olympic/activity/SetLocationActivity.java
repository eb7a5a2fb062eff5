/*
 * Lets the user pick a location. Cities are parsed from a bundled XML resource into
 * LotteryTextRecord entries, shown one row per entry in a list. Tapping a row splits that record
 * into lines and shows them in a dialog, and CityPickListener handles the choice using the fields
 * set here.
 */
package com.sylevo.olympic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylevo.olympic.LotteryTextRecord;
import com.sylevo.olympic.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 设置地点。
 */
public class SetLocationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {	

	private ListView cityList;
	private List cities = new ArrayList();

	private LotteryTextRecord selectedCity;
	private String[] cityNames;
	int cityIndex;
	int selectedIndex;

	/**
	 * Parses with SAX through CityXmlHandler; on any parse, read or configuration error the stack
	 * trace is printed and an empty list is returned.
	 */
	public static List loadCities(Context ctx) {
		List list = new ArrayList();
		InputStream input = ctx.getResources().openRawResource(R.raw.city);

		try {
			CityXmlHandler handler = new CityXmlHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(input, handler);
			list = handler.getCities();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		cities = loadCities(this);
		cityList = (ListView) findViewById(android.R.id.list);
		cityList.setAdapter(new LocationAdapter(this, cities));
		cityList.setOnItemClickListener(this);
		setLeftButton((byte) 0, R.string.back, backListener);
		layout.leftButton.setBackgroundResource(R.drawable.title_left_button);
		this.setTitle(R.string.edit_location_setting);
		setRightButton((byte) 2, -1, null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The record, its index and its lines are stored in fields before the dialog opens, so
		// CityPickListener can read them when an item is chosen.
		selectedCity = (LotteryTextRecord) cities.get(position);
		// The province index is 1-based: list position 0 is stored as 1.
		selectedIndex = position + 1;
		cityNames = selectedCity.splitLines();
		new AlertDialog.Builder(this).setItems(cityNames,
				new CityPickListener(this)).show();
	}
}
