// Stand-in for the OneKit component framework's dependency descriptor (decompiler name; used as a type only).
package com.volcengine.onekit.component;

public class a_2 {
}
