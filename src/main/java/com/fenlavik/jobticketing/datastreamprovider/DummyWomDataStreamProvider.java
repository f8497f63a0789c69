/*
 * Test provider that reads and writes the job, the media catalog and the device capabilities as
 * files named by a DummyData entry. That entry is kept in the Flex session map "DummyData" under
 * the job id. setSession must be called before setJobId, because setJobId reads that map.
 * Defaults, overrides and language saving come unchanged from WomDataStreamProvider.
 */
package com.fenlavik.jobticketing.datastreamprovider;

import com.fenlavik.jobticketing.service.DummyData;

import flex.messaging.FlexSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class DummyWomDataStreamProvider extends WomDataStreamProvider {
	/**
	 * Stays null when the session has no "DummyData" map or no entry for the job id. The file
	 * methods then throw NullPointerException.
	 */
	private DummyData data = null;
	private FlexSession session = null;
	private String jobId = null;
	
	@SuppressWarnings("unchecked")
	public void setJobId(String jobId) {
		// Throws NullPointerException if no session has been set yet.
		HashMap<String, DummyData> dummyData = (HashMap<String, DummyData>)session.getAttribute("DummyData");
		if (dummyData != null) {
			data = dummyData.get(jobId);
		}
		this.jobId = jobId ;
	}
	public String getJobId() {
		return jobId ;
	}
	public void setSession(FlexSession session) {
		this.session = session ;
	}
	
	public InputStream loadJob() throws Exception {
		FileInputStream ret = null ;
		try {
			// The caller owns the returned stream and must close it.
			ret = new FileInputStream(data.getFileName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		return ret ;
	}
	/**
	 * Copies the stream into the job file in 2048-byte chunks, replacing what was there. The file
	 * is closed when the copy ends, but the input stream is left open, and a null stream throws
	 * NullPointerException.
	 */
	public void saveJob(InputStream is) throws Exception{
		try {
			int readed = -1 ;
			byte[] buff = new byte[2048];
			try (FileOutputStream fos = new FileOutputStream(data.getFileName())) {
				while (-1 != (readed = is.read(buff))) {
					fos.write(buff, 0, readed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e ;
		}
	}	
	
	public InputStream loadMediaCatalog() throws Exception {
		FileInputStream ret = null ;
		try {
			ret = new FileInputStream(data.getCatalogFileName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		return ret ;
	}
	/**
	 * Same chunked copy as saveJob, but it writes to the catalog file.
	 */
	public void saveMediaCatalog(InputStream is) throws Exception {
		try {
			int readed = -1 ;
			byte[] buff = new byte[2048];
			try (FileOutputStream fos = new FileOutputStream(data.getCatalogFileName())) {
				while (-1 != (readed = is.read(buff))) {
					fos.write(buff, 0, readed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e ;
		}
	}	
	
	public InputStream loadDeviceCapabilities() throws Exception {
		FileInputStream ret = null ;
		try {
			ret = new FileInputStream(data.getDeviceCapabilities());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		return ret ;
	}

	/**
	 * Falls back to the base "en_US" only when no DummyData entry was found.
	 */
	public String loadLanguage() {
		String ret = super.loadLanguage();
		
		if (null != data) {
			ret = data.getLanguage();
		}
		return ret ;
	}
}
