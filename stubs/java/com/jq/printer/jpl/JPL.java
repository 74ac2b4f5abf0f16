/* Stand-in for the JQ printer SDK's JPL (label) command part: records what it was sent in JQPrinter.sent. */
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

public class JPL {
    public void feedNextLabelBegin() {
        JQPrinter.sent.add("feedNextLabelBegin");
    }
}
