/*
 * Declares an empty commonmark custom node type with no fields or behavior.
 */
package com.dortavan.common.lib.markdown

import org.commonmark.node.CustomNode

class IconGroupNode : CustomNode()
