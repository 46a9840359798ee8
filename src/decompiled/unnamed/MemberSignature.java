/*
 * Value wrapper around a signature string. Equality and hashing delegate to the string, and
 * toString renders it as MemberSignature(signature=...).
 */
package unnamed;

public final class MemberSignature
{
    public final String signature;

    public MemberSignature(String signature)
    {
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if(this == obj)
            return flag;
        if(obj instanceof MemberSignature)
        {
            obj = (MemberSignature)obj;
            if(signature.equals(((MemberSignature) (obj)).signature))
                return flag;
        }
        flag = false;
        return flag;
    }

    @Override
    public final int hashCode()
    {
        // Matches equals, which compares only the signature string.
        return signature.hashCode();
    }

    @Override
    public final String toString()
    {
        return DataClassMath.appendClosing(new StringBuilder("MemberSignature(signature="), signature, ')');
    }
}
