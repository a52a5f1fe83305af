/*
 * Wraps the app's default SharedPreferences in a process-wide singleton. You must call init before
 * getInstance. Primitive and String values go straight into preferences with a synchronous commit.
 * Doubles and other objects are Java-serialized, Base64-encoded and stored as strings, so only
 * getObject or getDouble can read them back. The instance also holds an Intent in memory only; it
 * is never persisted.
 */
package cn.wellerel.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Base64;

import cn.wellerel.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Settings
{

	private SharedPreferences	preferences;
	// 用户基本信息
	public static final String	USER_KEY					= "user";
	public static final String	USER_NAME_KEY				= "userName";
	public static final String	TOKEN_KEY					= "token";
	public static final String	FIRST_LOAD_KEY				= "firstLoad";
	public static final String	FEEDBACK_KEY				= "FEEDBACK";
	public static final String	LAST_MADIO_INTEN_KEY			= "lastMadioInten";
	public static final String	DEVICE_TOKEN_KEY			= "deviceToken";
	public static final String	LOCATION_CANCEL_KEY			= "locationCancle";
	public static final String	LAST_REFRESH_TIME_KEY		= "lastRefreshTime";
	/**
	 * Created once by init. Later init calls keep the first instance and ignore their context.
	 */
	private static Settings		instance;
	private Intent				intent;

	private Settings(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Initialization, creates the shared instance once
	 * 
	 * @param context
	 */
	public static void init(Context context)
	{
		if (instance == null)
			instance = new Settings(context);
	}

	/**
	 * Get setting object
	 * 
	 * @return
	 */
	public static Settings getInstance()
	{
		// Calling getInstance before init fails at once with a RuntimeException rather than
		// returning null.
		if (instance == null)
			throw new RuntimeException("Settings.init(Context context)");
		return instance;
	}

	public boolean setBoolean(String key, boolean s)
	{
		Editor editor = preferences.edit();
		editor.putBoolean(key, s);
		// commit writes synchronously and returns whether the write succeeded. Every setter here
		// passes that result back.
		return editor.commit();
	}

	public boolean getBoolean(String key, boolean def)
	{
		return preferences.getBoolean(key, def);
	}

	public boolean setFloat(String key, float f)
	{
		Editor editor = preferences.edit();
		editor.putFloat(key, f);
		return editor.commit();
	}

	public float getFloat(String key)
	{
		// A missing key reads as 0, so an absent value and a stored zero look the same. getInt and
		// getLong follow the same rule.
		return preferences.getFloat(key, 0);
	}

	public boolean setInt(String key, int i)
	{
		Editor editor = preferences.edit();
		editor.putInt(key, i);
		return editor.commit();
	}

	public int getInt(String key)
	{
		return preferences.getInt(key, 0);
	}

	public boolean setLong(String key, long l)
	{
		Editor editor = preferences.edit();
		editor.putLong(key, l);
		return editor.commit();
	}

	public long getLong(String key)
	{
		return preferences.getLong(key, 0);
	}

	public boolean setDouble(String key, Double l)
	{
		// Stored as a serialized object, not as a preference number, so getFloat or getLong cannot
		// read this key.
		return setObject(key, l);
	}

	public Double getDouble(String key)
	{
		Object ret = getObject(key);
		// A missing or unreadable value becomes 0.0. A key holding another serialized type throws
		// ClassCastException here, outside getObject's catch.
		ret = ret == null ? 0.0 : (Double) ret;
		return (Double) ret;
	}

	public boolean setString(String key, String s)
	{
		Editor editor = preferences.edit();
		editor.putString(key, s);
		return editor.commit();
	}

	public String getString(String key)
	{
		return preferences.getString(key, null);
	}

	public boolean setObject(String key, Object obj)
	{
		boolean flag = false;
		try
		{
			// Serialization failures are swallowed and reported as false. A null obj serializes to
			// null, and putString with null removes the key.
			flag = setString(key, serialize(obj));
		} catch (Exception e)
		{
		}

		return flag;
	}

	public Object getObject(String name)
	{
		Object obj = null;
		try
		{
			// Returns null both for a missing key and for data that fails to decode or
			// deserialize.
			obj = deserialize(preferences.getString(name, null));
		} catch (Exception e)
		{
		}
		return obj;
	}

	private String serialize(Object object) throws Exception
	{
		ObjectOutputStream oos = null;
		String serStr = null;
		if (object != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				oos = new ObjectOutputStream(baos);
				oos.writeObject(object);
				// Base64.DEFAULT inserts line breaks, and deserialize decodes with the same flag,
				// so the two must stay paired.
				serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			} catch (Exception e)
			{
				throw e;
			} finally
			{
				if (oos != null)
				{
					try
					{
						oos.close();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return serStr;
	}

	private Object deserialize(String serObj) throws Exception
	{
		ObjectInputStream ois = null;
		Object object = null;
		if (serObj != null)
		{
			try
			{
				byte[] base64 = Base64.decode(serObj.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				ois = new ObjectInputStream(bais);
				object = ois.readObject();
			} catch (Exception e)
			{
				throw e;
			} finally
			{

				if (ois != null)
				{
					try
					{
						ois.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}

			}
		}
		return object;
	}

	public static void clearUserData(Context context)
	{
		getInstance().setObject(USER_KEY, new UserInfo());
		// Replaces the stored user with a new UserInfo rather than removing the key, then
		// overwrites the token.
		getInstance().setString(TOKEN_KEY, ("" + ""));
	}

	/**
	 * Guarded by the instance monitor, shared with setIntent.
	 */
	public synchronized Intent getIntent()
	{
		return intent;
	}

	public synchronized void setIntent(Intent intent)
	{
		this.intent = intent;
	}

}
