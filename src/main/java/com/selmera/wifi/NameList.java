/*
 * Keeps one shared static list of names that callers add to, remove from, clear and read; the
 * singleton instance holds no state of its own.
 */
package com.selmera.wifi;

import java.util.ArrayList;
import java.util.List;

public final class NameList {

    //single instance
    private static NameList list = null;

    private static volatile List names = new ArrayList();

    private NameList(){
        //singleton
    }
    
    public static synchronized NameList getInstance(){
        if(list==null){
            list = new NameList();
        }       
        return list;
    }        
  
    public static void addName(final String name){
        names.add(name); 
    }

    public static void clearNames(){
        names.clear();
    }

    public static void removeName(final String name){
        names.remove(name); 
    }

    /**
     * Returns the live list itself, so a caller's changes are seen by every other caller.
     */
    public static List getNames(){
        return names;
    }

}
