/*
 * Null value in which every instance equals every other and hashes to 0; loading the class
 * constructs one instance.
 */
package dk.velnodex.javascript.signtextvalidator.pdf;

public class EmptyValue extends AsnNullBase {
    private byte[] bytes = new byte[0];

    static {
        new EmptyValue();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof EmptyValue)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
