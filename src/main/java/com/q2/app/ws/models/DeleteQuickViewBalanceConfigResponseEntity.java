/*
 * Holds the service's reply to a request that deletes a quick-view balance configuration. It has
 * the five status fields of the other replies and no "data" payload. Gson fills the fields from
 * the named JSON keys, and the Parcelable methods move the object between Android components. The
 * write order auditId, endUserMessage, errorReturnCode, exceptionMessage, expectedWaitTime must
 * match the read order in the Parcel constructor.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeleteQuickViewBalanceConfigResponseEntity implements Parcelable
{

	@SerializedName("auditId")
	private long auditId;

	@SerializedName("endUserMessage")
	private String endUserMessage;

	@SerializedName("errorReturnCode")
	private int errorReturnCode;

	@SerializedName("expectedWaitTime")
	private int expectedWaitTime;

	@SerializedName("exceptionMessage")
	private String exceptionMessage;



	/**
	 * Reads the fields in the exact order writeToParcel writes them. Here exceptionMessage comes
	 * before expectedWaitTime, unlike the declaration order. Changing one side alone shifts every
	 * later value into the wrong field.
	 */
	public DeleteQuickViewBalanceConfigResponseEntity(Parcel in)
	{
		this.auditId = in.readLong();
		this.endUserMessage = in.readString();
		this.errorReturnCode = in.readInt();
		this.exceptionMessage = in.readString();
		this.expectedWaitTime = in.readInt();


	}


	/**
	 * Leaves auditId, errorReturnCode and expectedWaitTime at 0 and both messages at null until
	 * setters or deserialization fill them.
	 */
	public DeleteQuickViewBalanceConfigResponseEntity()
	{}


	public long getAuditId()
	{
		return auditId;
	}


	public String getEndUserMessage()
	{
		return endUserMessage;
	}


	public int getErrorReturnCode()
	{
		return errorReturnCode;
	}


	public String getExceptionMessage()
	{
		return exceptionMessage;
	}


	public int getExpectedWaitTime()
	{
		return expectedWaitTime;
	}


	public void setAuditId(long auditId)
	{
		this.auditId = auditId;
	}


	public void setEndUserMessage(String endUserMessage)
	{
		this.endUserMessage = endUserMessage;
	}


	public void setErrorReturnCode(int errorReturnCode)
	{
		this.errorReturnCode = errorReturnCode;
	}


	public void setExceptionMessage(String exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}


	public void setExpectedWaitTime(int expectedWaitTime)
	{
		this.expectedWaitTime = expectedWaitTime;
	}


	@Override
	public int describeContents()
	{
		// Zero declares that the written contents hold no file descriptors.
		return 0;
	}


	/**
	 * Writes the long first and then the strings and ints. The Parcel constructor reads them back
	 * in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		 dest.writeLong(this.auditId);
		 dest.writeString(this.endUserMessage);
		 dest.writeInt(this.errorReturnCode);
		 dest.writeString(this.exceptionMessage);
		 dest.writeInt(this.expectedWaitTime);
		 
	}


	/**
	 * Android finds this static field by name when it rebuilds instances. newArray only allocates
	 * an array whose slots are null.
	 */
	public static final Parcelable.Creator<DeleteQuickViewBalanceConfigResponseEntity> CREATOR = new Parcelable.Creator<DeleteQuickViewBalanceConfigResponseEntity>()
	{		
		@Override
		public DeleteQuickViewBalanceConfigResponseEntity createFromParcel(Parcel in)
		{
			return new DeleteQuickViewBalanceConfigResponseEntity(in);
		}
		
		
		@Override
		public DeleteQuickViewBalanceConfigResponseEntity[] newArray(int size)
		{
			return new DeleteQuickViewBalanceConfigResponseEntity[size];
		}
		
	};





}
