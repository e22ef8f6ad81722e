package com.ibm.pdp.pac.publishing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the publishing session 
 *
 */
public class PacPublishingManager {
	
    public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
    "5725-H03\n" + //$NON-NLS-1$
    "(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static PacPublishingManager _instance = null;

    //========================
    // Session in progress
	private PacPublishingSession _session;


    //====================
    // Saved Sessions
	private List<PacPublishingSession> _sessions = new ArrayList<PacPublishingSession>(10);


	//================================
    // Singleton Management

    /**
     * Gets this singleton
     * 
     * @return the singleton
     */
    private static PacPublishingManager getInstance() {
        // Created lazily on first use. Every static method below works on this one instance.
        if (_instance == null) {
            _instance = new PacPublishingManager();
        }
        return _instance;
    }
    
    
	//===================================
	// Delegating methods for singleton instance
	
	
	//****************
	// Current Session


    /**
     * Returns the publishing session 
     * 
     * @return the session
     */
    public static PacPublishingSession getSession() {
    	// A session is created on the first request and then reused until resetSession is called.
    	if (getInstance()._session == null) {
    		getInstance()._session = new PacPublishingSession();
    	}
        return getInstance()._session;
    }


    /**
     * Reset the publishing session 
     */
    public static void resetSession() {
    	// The next getSession call starts a blank session. The dropped session is not added to the
    	// saved sessions.
    	getInstance()._session = null;
    }

	
	//************* 
	// Saved Sessions
 

    public static List<PacPublishingSession> getSessions() {
    	// Returns the live list, so callers add and remove saved sessions directly on it. The 10
    	// above is only the initial capacity, not a limit.
    	return getInstance()._sessions;
    }
}
