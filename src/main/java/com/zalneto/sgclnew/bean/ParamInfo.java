package com.zalneto.sgclnew.bean;

/**
 * Carries the client token and the JSON request string. It has no accessors, so code outside this
 * class cannot read or set these fields.
 */
public class ParamInfo {
	private String session_id; 		// String 客户端Token
	private String reqStr; 			// String 请求Json
}
