/*
 * Marks the node's properties disabled when the mode state read from the current mode provider
 * local has code 1, and enabled for any other code.
 */
package unnamed;

public final class NonDefaultSettingRule extends ModifierNodeBase implements LocalConsumerNode, PropertiesNode {
    @Override
    public final void applyProperties(NodeProperties properties) {
        ModeHolder holder = (ModeHolder) (ModeProvider) NodeLocals.currentValueOf(this, UiLocals.modeProvider);
        int value = ((ModeValue) holder.state.getValue()).code;
        properties.setEnabled(!(value == 1));
    }
}
