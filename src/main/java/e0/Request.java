package e0;

/** The command header of a connect request (see ConnectCallback). */
public class Request {
}
