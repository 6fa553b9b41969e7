/*
 * Converts between JSON text and objects for the network layer: parseJson turns a response, given
 * as raw JSON or as an Ack, into a three-item list of code, message and data, while parseAllInfo
 * and parseObject wrap Gson parsing and serialization and return null on any failure.
 */
package com.prinolix.qrcode.anhui.tongling.net;

import com.google.gson.Gson;
import com.valteren.whpe.qrcode.bean.ack.Ack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonComomUtils {

	/**
	 * Returns null if any of the three keys is missing, since getString throws JSONException for
	 * an absent key.
	 */
	public static ArrayList<String> parseJson(String info) {
		ArrayList<String> returnList = new ArrayList<String>();
		try {
			JSONObject content = new JSONObject(info);
			returnList.add(content.getString("respCode"));
			returnList.add(content.getString("respMsg"));
			returnList.add(content.getString("data"));

		} catch (JSONException e) {
			e.printStackTrace();

			return null;
		}
		return returnList;
	}

	public static ArrayList<String> parseJson(Ack ack) {
		ArrayList<String> returnList = new ArrayList<String>();
		returnList.add(ack.getRespCode());
		returnList.add(ack.getRespMsg());
		returnList.add(String.valueOf(ack.getData()));
		return returnList;
	}

	public static Object parseAllInfo(String data, Object object) {
		Gson gson = new Gson();
		Object response = null;
		try {
			// The target type comes from the runtime class of object, so the argument must be
			// non-null; passing a fresh bean instance parses into that bean's class.
			response = gson.fromJson(data, object.getClass());
		} catch (Exception e) {
			response = null;
		}
		return response;
	}

	public static String parseObject(Object object) {
		Gson gson = new Gson();
		String data = null;
		try {
			data = gson.toJson(object);
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

}
