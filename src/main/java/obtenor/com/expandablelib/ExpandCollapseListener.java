/*
 * Declares empty collapse and expand listener interfaces, both typed by P.
 */
package obtenor.com.expandablelib;

public interface ExpandCollapseListener<P> {

    interface CollapseListener<P> {
    }

    interface ExpandListener<P> {
    }

}
