/*
 * Holds the signed-in user's details parsed from the login response and keeps one copy of them in
 * the app's default SharedPreferences. onSaveLogin turns a JSON object into this class,
 * Java-serializes it, Base64-encodes the bytes, prepends the text estdc and stores the result
 * under Fields.RESULTDATA. getLoginResult reverses those steps. The two methods share only that
 * preference entry, so the prefix and encoding used by one must match the other.
 */
package com.dorrevex.msrqa.entitys;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.dorrevex.msrqa.actions.BaseApplication;
import com.dorrevex.msrqa.util.ParseText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class LoginEntity implements Serializable{

	/**
	 * Stored records are Java-serialized, so changing this value or changing the fields in an
	 * incompatible way makes earlier records fail to load, and getLoginResult then returns null.
	 */
	private static final long serialVersionUID = 3192094492377694241L;

	public static class Fields{
		
		public static final String RETURNSTATE="login.result.state";
		/**
		 * Preference key under which the encoded login record is stored and read.
		 */
		public static final String RESULTDATA="login.result.data";
		public static final String USERROLE="login.user.role";
	}
	
	@SerializedName("userid")
	public String userid;
	@SerializedName("username")
	public String username;
	@SerializedName("screenname")
	public String screenname;
	@SerializedName("unitId")
	public String unitId;
	@SerializedName("unitName")
	public String unitName;
	@SerializedName("useraccount")
	public String account;
	@SerializedName("validateCode")
	public String validateCode;
	@SerializedName("tagid")
	public int tagid;
	
	// 保存登录信息
		public static boolean onSaveLogin(JSONObject loginJson){
			// Stays false when serialization throws, so callers such as executeLogin report
			// failure.
			boolean loginresult=false;
			
			LoginEntity login=ParseText.getInstance(LoginEntity.class,loginJson);
			// 1.将对象转换成byte数组
			try {
				ByteArrayOutputStream mByteout = new ByteArrayOutputStream();
				ObjectOutputStream mObjOut = new ObjectOutputStream(mByteout);
				mObjOut.writeObject(login);
				mObjOut.flush();
				mObjOut.close();
				byte[] inputBuf = mByteout.toByteArray();
				mByteout.close();
				// 2.将byte数组转成Base64字符串
				String encodeResult=Base64.encodeToString(inputBuf, Base64.DEFAULT);
				StringBuilder buffer=new StringBuilder(encodeResult);
				// 3.在字符串开头增加estdc字符串
				buffer.insert(0,"estdc");
				
				SharedPreferences mLoginPreference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
				// apply() writes to disk asynchronously but updates the in-memory preferences at
				// once, so an immediate getLoginResult already sees the new value.
				mLoginPreference.edit().putString(Fields.RESULTDATA, buffer.toString()).apply();
				loginresult=true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			return loginresult;
		}
		
		public static LoginEntity getLoginResult(){
			
			LoginEntity login=null;
			//1.获取编码后的字符串
			SharedPreferences mLoginPreference = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
			String encodeResult =  mLoginPreference.getString(Fields.RESULTDATA, null);
			if(encodeResult==null){
				return login;
			}
			//2.去掉estdc前缀后进行Base64解码
			byte[] deBytes=Base64.decode(encodeResult.substring("estdc".length()), Base64.DEFAULT);
			//3.将byte数组转化成对象
			ByteArrayInputStream bais = new ByteArrayInputStream(deBytes);
	        try {
				ObjectInputStream mObjInput = new ObjectInputStream(bais);
				login=(LoginEntity)mObjInput.readObject();
				mObjInput.close();
				bais.close();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
			}
			return login;
		}


}
