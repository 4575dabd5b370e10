package wt.util;

import java.io.Externalizable;

/**
 * An object whose serialized form carries a version, so later versions of its class can still read it.
 */
public interface Evolvable extends Externalizable {
}
