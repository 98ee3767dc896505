package unnamed;

/** Base of the compiled code's string helper classes. */
public class StringBase {
}
