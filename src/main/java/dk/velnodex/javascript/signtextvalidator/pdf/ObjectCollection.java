/*
 * Holds a raw list field that package code reads and sets directly.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

import java.util.List;

public final class ObjectCollection {
	
	List items;
	
}
