/*
 * Measure policy for a horizontal row that also answers intrinsic size queries. Measuring is
 * delegated to FlowLayout.measure, which gets this policy, the constraint bounds and the
 * arrangement spacing in pixels. The other overrides supply spacing-based arrangement, packed
 * child constraints and the final placement frame. Every intrinsic query returns 0 for no
 * children. Children with weight above 0 share space in proportion to their weight, children with
 * weight 0 keep their own size, and negative weights are ignored.
 */
package unnamed;

import java.util.List;

public final class RowMeasurePolicy implements MeasurePolicy, IntrinsicMeasurePolicy {
    public final Arrangement arrangement;
    public final VerticalAlignment alignment;

    public RowMeasurePolicy(Arrangement arrangement, VerticalAlignment alignment) {
        this.arrangement = arrangement;
        this.alignment = alignment;
    }

    @Override
    public final void arrange(int totalSize, MeasureScope measureScope, int[] sizes, int[] positions) {
        // The arrangement fills positions from the child sizes within totalSize and also receives
        // the scope's layout direction.
        arrangement.arrange(measureScope, totalSize, sizes, measureScope.getLayoutDirection(), positions);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope scope, List list, int availableSize) {
        int spacing = scope.roundToPx(arrangement.spacing());
        boolean empty = list.isEmpty();
        int index = 0;
        if (empty) {
            return 0;
        }
        int size = list.size();
        int maxWeightedUnit = 0;
        int fixedSize = 0;
        float totalWeight = 0.0F;
        for (; index < size; index++) {
            Measurable measurable = (Measurable) list.get(index);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            // An unweighted child adds its max intrinsic width directly. A weighted child instead
            // yields a per-weight unit of width divided by weight, and the largest unit is scaled
            // by the total weight. For example, widths 30 and 60 at weights 1 and 2 give units 30
            // and 30, so the weighted part is 90.
            int childSize = measurable.maxIntrinsicWidth(availableSize);
            if (weight == 0.0F) {
                fixedSize += childSize;
            } else if (weight > 0.0F) {
                totalWeight += weight;
                maxWeightedUnit = Math.max(maxWeightedUnit, Math.round(childSize / weight));
            }
        }
        int contentSize = Math.round(maxWeightedUnit * totalWeight) + fixedSize;
        // Spacing is counted once per gap between neighbours. For example, 3 children with 8 px
        // spacing add 16.
        return (list.size() - 1) * spacing + contentSize;
    }

    @Override
    public final long createConstraints(int mainMin, int mainMax, int crossMax, boolean prioritize) {
        if (!prioritize) {
            // Without prioritize, the main range passes through unchanged and the cross axis runs
            // from 0 to crossMax.
            return ConstraintsFactory.create(mainMin, mainMax, 0, crossMax);
        }
        // 262142 caps sizes to what packed constraints can hold
        int min = Math.min(mainMin, 262142);
        int unbounded = Integer.MAX_VALUE;
        int cappedMax;
        if (mainMax == Integer.MAX_VALUE) {
            cappedMax = Integer.MAX_VALUE;
        } else {
            cappedMax = Math.min(mainMax, 262142);
        }
        // crossLimit depends on the main-axis size that will be encoded: cappedMax when it is
        // bounded, otherwise min.
        int crossLimit = ConstraintsFactory.maxAllowedForSize(cappedMax == Integer.MAX_VALUE ? min : cappedMax);
        // An unbounded crossMax stays Integer.MAX_VALUE, and a bounded one is further limited by
        // crossLimit.
        int cappedCross = crossMax != Integer.MAX_VALUE ? Math.min(crossLimit, crossMax) : unbounded;
        // Math.min(crossLimit, 0) keeps the cross minimum at 0 unless crossLimit is negative.
        return ConstraintsFactory.create(min, cappedMax, Math.min(crossLimit, 0), cappedCross);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long constraints) {
        // The four bounds are unpacked from the packed constraints, and a new Placeable array
        // sized to the child list is passed along with the child count.
        return FlowLayout.measure(this, Constraints.minWidth(constraints), Constraints.minHeight(constraints), Constraints.maxWidth(constraints), Constraints.maxHeight(constraints), measureScope.roundToPx(arrangement.spacing()), measureScope, list, new Placeable[list.size()],
                list.size());
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope scope, List list, int availableSize) {
        int spacing = scope.roundToPx(arrangement.spacing());
        boolean empty = list.isEmpty();
        int index = 0;
        if (empty) {
            return 0;
        }
        int size = list.size();
        int maxWeightedUnit = 0;
        int fixedSize = 0;
        float totalWeight = 0.0F;
        for (; index < size; index++) {
            Measurable measurable = (Measurable) list.get(index);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            // Same scheme as maxIntrinsicHeight, but each child contributes its min intrinsic
            // width.
            int childSize = measurable.minIntrinsicWidth(availableSize);
            if (weight == 0.0F) {
                fixedSize += childSize;
            } else if (weight > 0.0F) {
                totalWeight += weight;
                maxWeightedUnit = Math.max(maxWeightedUnit, Math.round(childSize / weight));
            }
        }
        int contentSize = Math.round(maxWeightedUnit * totalWeight) + fixedSize;
        return (list.size() - 1) * spacing + contentSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RowMeasurePolicy) {
                RowMeasurePolicy other = (RowMeasurePolicy) o;
                // Arrangements must be equal and alignments must match under
                // NullSafeEquals.areEqual.
                if (arrangement.equals(other.arrangement) && NullSafeEquals.areEqual(alignment, other.alignment)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final MeasureResult layout(Placeable[] placeables, MeasureScope measureScope, int[] positions, int width, int height) {
        // PlacementFrame, tagged 4, receives the placeables, this policy, the height and the
        // computed positions. The layout reports no alignment lines.
        PlacementFrame frame = new PlacementFrame(placeables, this, height, positions, 4);
        return measureScope.layout(width, height, EmptyAlignmentLines.INSTANCE, frame);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope scope, List list, int availableSize) {
        int spacing = scope.roundToPx(arrangement.spacing());
        boolean empty = list.isEmpty();
        int index = 0;
        if (empty) {
            return 0;
        }
        // used starts as the spacing of all gaps, capped at availableSize. Each fixed child then
        // takes at most what remains, so remaining never drops below 0.
        int used = Math.min((list.size() - 1) * spacing, availableSize);
        int size = list.size();
        int maxCross = 0;
        float totalWeight = 0.0F;
        for (int child = 0; child < size; child++) {
            Measurable measurable = (Measurable) list.get(child);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            if (weight == 0.0F) {
                int remaining = availableSize == Integer.MAX_VALUE ? Integer.MAX_VALUE : availableSize - used;
                // Each unweighted child is asked for its min intrinsic height at the width it
                // actually gets: its max intrinsic width, limited by the space left.
                int childMain = Math.min(measurable.maxIntrinsicWidth(Integer.MAX_VALUE), remaining);
                used += childMain;
                maxCross = Math.max(maxCross, measurable.minIntrinsicHeight(childMain));
            } else if (weight > 0.0F) {
                totalWeight += weight;
            }
        }
        int weightUnit;
        if (totalWeight == 0.0F) {
            weightUnit = 0;
        } else if (availableSize == Integer.MAX_VALUE) {
            // With unbounded space, weighted children are also measured unbounded.
            weightUnit = Integer.MAX_VALUE;
        } else {
            // The leftover width is split per unit of weight. For example, availableSize 200, used
            // 80 and total weight 3 give a unit of 40, so a weight-2 child is measured at width
            // 80.
            weightUnit = Math.round(Math.max(availableSize - used, 0) / totalWeight);
        }
        int count = list.size();
        for (; index < count; index++) {
            Measurable measurable = (Measurable) list.get(index);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            if (weight > 0.0F) {
                maxCross = Math.max(maxCross, measurable.minIntrinsicHeight(weightUnit != Integer.MAX_VALUE ? Math.round(weightUnit * weight) : Integer.MAX_VALUE));
            }
        }
        return maxCross;
    }

    @Override
    public final int getHeight(Placeable placeable) {
        return placeable.height;
    }

    @Override
    public final int hashCode() {
        // The arrangement hash times 31 is added to the hash of the alignment's bias.
        int result = arrangement.hashCode() * 31;
        return Float.hashCode(alignment.bias) + result;
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope scope, List list, int availableSize) {
        int spacing = scope.roundToPx(arrangement.spacing());
        boolean empty = list.isEmpty();
        int index = 0;
        if (empty) {
            return 0;
        }
        int used = Math.min((list.size() - 1) * spacing, availableSize);
        int size = list.size();
        int maxCross = 0;
        float totalWeight = 0.0F;
        for (int child = 0; child < size; child++) {
            Measurable measurable = (Measurable) list.get(child);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            if (weight == 0.0F) {
                int remaining = availableSize == Integer.MAX_VALUE ? Integer.MAX_VALUE : availableSize - used;
                int childMain = Math.min(measurable.maxIntrinsicWidth(Integer.MAX_VALUE), remaining);
                used += childMain;
                // Same width-sharing pass as minIntrinsicHeight, except each child reports its max
                // intrinsic height at its assigned width, and the tallest result is returned.
                maxCross = Math.max(maxCross, measurable.maxIntrinsicHeight(childMain));
            } else if (weight > 0.0F) {
                totalWeight += weight;
            }
        }
        int weightUnit;
        if (totalWeight == 0.0F) {
            weightUnit = 0;
        } else if (availableSize == Integer.MAX_VALUE) {
            weightUnit = Integer.MAX_VALUE;
        } else {
            weightUnit = Math.round(Math.max(availableSize - used, 0) / totalWeight);
        }
        int count = list.size();
        for (; index < count; index++) {
            Measurable measurable = (Measurable) list.get(index);
            float weight = ModifierUtils.weightOf(ModifierUtils.parentData(measurable));
            if (weight > 0.0F) {
                maxCross = Math.max(maxCross, measurable.maxIntrinsicHeight(weightUnit != Integer.MAX_VALUE ? Math.round(weightUnit * weight) : Integer.MAX_VALUE));
            }
        }
        return maxCross;
    }

    @Override
    public final int getWidth(Placeable placeable) {
        return placeable.width;
    }

    @Override
    public final String toString() {
        return "RowMeasurePolicy(horizontalArrangement=" + arrangement + ", verticalAlignment=" + alignment + ")";
    }
}
