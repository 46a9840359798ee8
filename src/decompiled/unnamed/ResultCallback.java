/*
 * A callback that receives one operation result through accept.
 */
package unnamed;

public interface ResultCallback {
    void accept(OperationResult result);
}
