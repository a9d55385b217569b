/*
 * Holds the /GetMovementKeyWord reply as nested beans: Code, then data.result, a list of programme
 * rows whose fields match SportItemBean's except its type and local uid.
 */
package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /GetMovementKeyWord: the programmes of the sport library of one kind.
 */
public class SportLibraryBean {
	private int Code;
	private DataBean data;

	public int getCode() {
		return Code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ResultBean> result;

		public List<ResultBean> getResult() {
			return result;
		}

		/**
		 * Has no setters; to keep a row offline, each field maps onto the SportItemBean setter of
		 * the same name, and type has to be given separately.
		 */
		public static class ResultBean {
			private int id;
			private String label;
			private String img;
			private String value;
			private String infourl;
			private int isvideo;
			private String headerurl;

			public int getId() {
				return id;
			}

			public String getLabel() {
				return label;
			}

			public String getImg() {
				return img;
			}

			public String getValue() {
				return value;
			}

			public String getInfourl() {
				return infourl;
			}

			public int getIsvideo() {
				return isvideo;
			}

			public String getHeaderurl() {
				return headerurl;
			}
		}
	}

}
