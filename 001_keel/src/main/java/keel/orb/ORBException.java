package keel.orb;

public class ORBException extends Exception {
    public ORBException() {
    }

    public ORBException(String s) {
        super(s);
    }
}
