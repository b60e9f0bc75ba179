/*
 * Turns the traversal options into a traverser. Every case, including complex and any other value,
 * returns a new FollowTableDataTraversal, so each call gets its own instance.
 */
package co.uk.torviro.testdataextractor.dataExtractor;

import co.uk.torviro.testdataextractor.dataExtractor.traversers.FollowTableDataTraversal;

public class DataTraversalFactory {
    
    
    private DataTraversalFactory(){
    }
    
     public static TableDataTraversal getDataExtractor(DataTraversalOptions options) {
         
        TableDataTraversal instance = null;
        
        // A null traversal type makes this enum switch throw NullPointerException.
        switch(options.getDataTraversalType()) {
            
            case simple:
            case follow:    
            default:        
                instance = new FollowTableDataTraversal();
                break;
        
        }
        
         return instance;
     }
}
