/*
 * Reads and writes a tree of tag-length-value records, where the tag and the length are each two
 * little-endian bytes followed by length value bytes. readFrom takes one record from a cursor and
 * then calls parseChildren, which decodes the value as nested records whenever isValid holds,
 * recursing through readFrom for each child. encodedSize recomputes every length bottom-up before
 * writeTo and toBytes emit the tree. findByTag and getValueByTag search the parsed tree
 * depth-first. Parse failures are wrapped in TlvException.
 */
package app.tlv;

import cursor.ByteCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import errors.TlvException;

public final class TlvNode {
    /**
     * Null marks a leaf whose raw value is encoded. Once this is non-null, even when empty,
     * encodedSize and writeTo use only the children and ignore value.
     */
    public List children;
    public int tag;
    public int length;
    /**
     * Raw bytes read from the input. They are kept after children are parsed from them.
     */
    public byte[] value;

    public TlvNode(int tag) {
        if (tag >= 0 && tag <= 65535) {
            this.tag = tag;
        } else {
            throw new IllegalArgumentException("Tag should be a unsigned int 16, range 0~65535");
        }
    }

    /**
     * True for tags up to and including 32768. parseChildren decodes the value of these nodes
     * only; other tags keep their value raw.
     */
    public boolean isValid() {
        return tag <= 32768;
    }

    public void setLength(int length) {
        if (length >= 0 && length <= 65535) {
            this.length = length;
        } else {
            throw new IllegalArgumentException("Length should be a unsigned int 16, range 0~65535");
        }
    }

    public void parseChildren() {
        if (isValid()) {
            try {
                // Children are read from their own cursor over value, so the parent's cursor does
                // not move here. An empty value leaves an empty, non-null list.
                ByteCursor buffer = new ByteCursor(value);
                if (children == null) {
                    children = new ArrayList();
                } else {
                    children.clear();
                }

                // The loop ends only at the exact end of value. A trailing partial record reads
                // past the array, and the error surfaces as a TlvException.
                while (!isEof(buffer)) {
                    // Tag 0 is only a starting value; readFrom overwrites it.
                    TlvNode child = new TlvNode(0);
                    child.readFrom(buffer);
                    children.add(child);
                }

            } catch (Exception e) {
                throw new TlvException(e);
            }
        }
    }

    private static boolean isEof(ByteCursor buffer) {
        return buffer == null || buffer.bytes == null || buffer.position >= buffer.bytes.length;
    }

    /**
     * Example: two leaf children, each with a 3-byte value, return 7 each. The parent's length
     * becomes 14, and the call returns 18 once the 4-byte header is added.
     */
    public int encodedSize() {
        int childrenLength = 0;
        if (children == null) {
            if (this.value != null) {
                childrenLength += this.value.length;
            }
        } else {
            for (TlvNode child : (List<TlvNode>) children) {
                childrenLength += child.encodedSize();
            }
        }
        // Throws IllegalArgumentException when the body exceeds 65535 bytes.
        setLength(childrenLength);
        return 4 + childrenLength;
    }

    public void readFrom(ByteCursor cursor) {
        byte[] bytes = cursor.bytes;
        try {
            // tag (little-endian 16 bit)
            tag = ((bytes[cursor.position + 1] & 0xff) << 8) + (bytes[cursor.position] & 0xff);
            cursor.position += 2;

            // length (little-endian 16 bit)
            length = ((bytes[cursor.position + 1] & 0xff) << 8) + (bytes[cursor.position] & 0xff);
            cursor.position += 2;

            // value
            value = new byte[length];
            // A declared length that runs past the end of the input throws an index error, which
            // is wrapped in TlvException.
            for (int i = 0; i < length; i++) {
                value[i] = bytes[cursor.position++];
            }

            parseChildren();
        } catch (Exception e) {
            e.printStackTrace();
            throw new TlvException(e);
        }
    }

    /**
     * Reads exactly one top-level record starting at offset 0. Any bytes after it are ignored.
     */
    public void parse(byte[] bytes) {
        try {
            ByteCursor cursor = new ByteCursor(bytes);
            readFrom(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            throw new TlvException(e);
        }
    }

    /**
     * The buffer must have room for 4 plus length bytes from its position, or an array index error
     * escapes unwrapped. Calling encodedSize first keeps the written length in step with the
     * current children.
     */
    public void writeTo(ByteCursor buffer) {
        encodedSize();
        // tag and length are written as little-endian 16-bit values
        buffer.bytes[buffer.position] = (byte) (this.tag & 0xff);
        buffer.bytes[buffer.position + 1] = (byte) (this.tag >> 8 & 0xff);
        buffer.position += 2;
        buffer.bytes[buffer.position] = (byte) (this.length & 0xff);
        buffer.bytes[buffer.position + 1] = (byte) (this.length >> 8 & 0xff);
        buffer.position += 2;
        if (children == null) {
            if (value != null) {
                for (byte b : value) {
                    buffer.bytes[buffer.position++] = b;
                }
            }
        } else {
            for (TlvNode t : (List<TlvNode>) children) {
                t.writeTo(buffer);
            }
        }
    }

    /**
     * Returns only this node's body, without its own tag and length header: either the raw value
     * or the encoded children placed one after another.
     */
    public byte[] toBytes() {
        this.encodedSize();
        byte[] b = new byte[this.length];
        ByteCursor buffer = new ByteCursor(b);
        this.encodedSize();
        if (children == null) {
            if (this.value != null) {
                for (byte b1 : value) {
                    buffer.bytes[buffer.position++] = b1;
                }
            }
        } else {
            for (TlvNode t : (List<TlvNode>) children) {
                t.writeTo(buffer);
            }
        }
        return b;
    }

    /**
     * Pre-order depth-first search that may return this node itself. It searches only children
     * already parsed and returns null when nothing matches.
     */
    public TlvNode findByTag(int tag) {
        if (this.tag == tag) {
            return this;
        }
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                TlvNode child = (TlvNode) it.next();
                TlvNode t = child.findByTag(tag);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the matched node's own value array, or null when no node has the tag.
     */
    public byte[] getValueByTag(int tag) {
        TlvNode tlv = this.findByTag(tag);
        return tlv != null ? tlv.value : null;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (children == null ? 0 : children.hashCode());
        result = prime * result + length;
        result = prime * result + tag;
        result = prime * result + Arrays.hashCode(value);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TlvNode other = (TlvNode) obj;
        if (children == null) {
            if (other.children != null) {
                return false;
            }
        } else {
            if (!children.equals(other.children)) {
                return false;
            }
        }
        // The stored length is compared, so two trees with equal content differ if only one has
        // had its length refreshed by encodedSize.
        if (length != other.length) {
            return false;
        }
        if (tag != other.tag) {
            return false;
        }
        if (!Arrays.equals(value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "TLV [tag=" + tag + ", length=" + length + ", value=" + Arrays.toString(value) + ", children=" + children
                + "]";
    }
}
