package com.example.insai.bean;

import java.io.Serializable;

/**
 * One department of a /getdepartmentlist page. Only the count of them is used.
 */
public class SendIdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
