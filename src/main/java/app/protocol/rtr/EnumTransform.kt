/*
 * Lets Simple XML carry enum fields as their value codes: read finds the constant whose value
 * equals the text, and write emits that value back. Both methods branch on the same kind, so the
 * enum type that was written decides which kind must read it.
 */
package app.protocol.rtr

import org.simpleframework.xml.transform.Transform

// Maps XML code strings to enum constants and back; kind selects the enum type.
class EnumTransform(val kind: Int) : Transform<Any> {
    /**
     * Walks values() in declaration order and returns the first match, so a code shared by two
     * constants reads as the earlier one.
     */
    override fun read(s: String?): Any? {
        // Any kind outside 0 to 7 falls through to TransformEnumP.
        when (kind) {
            0 -> for (v in ReconciliationType.values()) if (v.value == s) return v;
            1 -> for (v in OutcomeStatus.values()) if (v.value == s) return v;
            2 -> for (v in AbortReason.values()) if (v.value == s) return v;
            3 -> for (v in ComponentProfile.values()) if (v.value == s) return v;
            4 -> for (v in ServiceType.values()) if (v.value == s) return v;
            5 -> for (v in AttendanceMode.values()) if (v.value == s) return v;
            6 -> for (v in ReportScope.values()) if (v.value == s) return v;
            7 -> for (v in TransformEnumN.values()) if (v.value == s) return v;
            else -> for (v in TransformEnumP.values()) if (v.value == s) return v;
        }
        // Unknown codes read as null rather than throwing.
        return null
    }

    override fun write(o: Any?): String {
        return when (kind) {
            // A null o writes an empty string, while a non-null o of a different enum type fails
            // the cast.
            0 -> { val v = o as ReconciliationType?; v?.value ?: "" }
            1 -> { val v = o as OutcomeStatus?; v?.value ?: "" }
            2 -> { val v = o as AbortReason?; v?.value ?: "" }
            3 -> { val v = o as ComponentProfile?; v?.value ?: "" }
            4 -> { val v = o as ServiceType?; v?.value ?: "" }
            5 -> { val v = o as AttendanceMode?; v?.value ?: "" }
            6 -> { val v = o as ReportScope?; v?.value ?: "" }
            7 -> { val v = o as TransformEnumN?; v?.value ?: "" }
            else -> { val v = o as TransformEnumP?; v?.value ?: "" }
        }
    }
}
