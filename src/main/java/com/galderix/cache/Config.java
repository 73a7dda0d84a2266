/*
 * Collects shared constants: a cache time, backend endpoint addresses built from one base address,
 * command strings and two key strings. No logic runs here beyond building the URL strings once.
 */
package com.galderix.cache;

public interface Config {

	/**
	 * The expression 1000 * 1 folds to the constant 1000.
	 */
	public final static long cache_time = 1000 * 1 ;
    
    
    public interface URL {
    	
		// Runs and tests point this at the backend on this machine with -Dgalderix.base_url.
		String BASE_URL = System.getProperty("galderix.base_url", "http://203.0.113.10:80/");
		
		/**
		 * BASE_URL is not a compile-time constant, so these strings are built when URL is first
		 * initialised, and changing galderix.base_url after that has no effect. The property value
		 * needs a trailing slash, because each path is appended without a leading one.
		 */
		public final static String LOGIN_REGISTER = BASE_URL + "front/appRegister.do";
		
		/**
		 * Resolves to the same address as LOGIN_REGISTER.
		 */
		public final static String CHECK_CODE = BASE_URL + "front/appRegister.do";

		public final static String QUERY_GET_PROJECTS = BASE_URL
				+ "front/searchProjectInfo.do";

		/**
		 * Same address as QUERY_GET_PROJECTS; only the constant name differs.
		 */
		public final static String PROJECT_DETAIL = BASE_URL
				+ "front/searchProjectInfo.do";

		public final static String PROJECT_INVEST = BASE_URL
				+ "front/appProjectInvest.do";

		public final static String PROJECT_DETAIL_RECORD = BASE_URL
				+ "front/appProjectInvestRecord.do";

		public final static String ACCOUNT_INFO = BASE_URL
				+ "front/appIndividualAccount.do";
		
		public final static String BING_USER = BASE_URL
				+ "front/appBindUser.do";
		
		public final static String CHECK_UPDATE = BASE_URL
				+ "front/appVersionUpgrade.do";
	}
    
    public interface CMD {
    	
    	public final static String ACCOUNT_LOGIN = "";
    	public final static String ACCOUNT_LOGOUT = "";
    	public final static String ACCOUNT_REGISTER = "";
    	public final static String ACCOUNT_FORGETPASSWORD = "";
    	public final static String PROJECT_QUERY = "query";
    	public final static String PROJECT_DETAIL = "projectdetail";
    	public final static String PROJECT_INVEST = "invest";
    }
    
    public static final String SECRET_IV = "YOUR_SECRET_IV";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
   
}
