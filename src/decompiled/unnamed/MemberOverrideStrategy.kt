/*
 * Collects static helpers in the companion object, plus a small abstract hook at the end that
 * subclasses implement to record member overrides. The path helpers replay PathNode lists and
 * elliptical arcs into the android.graphics.Path held by an AndroidPathTarget, and applyPathNodes
 * calls arcToBezier for arc nodes. The composable helpers all follow one sequence: open a restart
 * group, build a dirty mask from change flags, skip when allowed, otherwise resolve defaults, keep
 * objects in composer slots, delegate to lower-level calls, then give the restart scope a block
 * holding the resolved values. accessorCaller maps a property's signature to a caller over a
 * method or field, using fieldCaller and isNotNullable for the field cases.
 */
package unnamed

import android.content.Context
import android.graphics.Path
import android.graphics.drawable.Drawable
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap

/**
 * Subclasses decide how fake overrides and override conflicts are handled. setOverridden has a
 * default that hands the collection straight to the member.
 */
public abstract class MemberOverrideStrategy {
    public companion object {
        /**
         * Holds the back-arrow icon once arrowBackIcon has built it. While it is null, the next
         * call builds the icon again.
         */
        @JvmField
        public var arrowBack: VectorIcon? = null

        @JvmField
        public var iconCacheSecond: VectorIcon? = null

        @JvmField
        public var iconCacheThird: VectorIcon? = null

        @JvmField
        public var iconCacheFourth: VectorIcon? = null

        /**
         * One shared zero-length array. Callers can hand it out for an empty Element result
         * instead of allocating a new array each time.
         */
        @JvmField
        public val EMPTY_ELEMENTS: Array<Element> = emptyArray()

        @JvmField
        public val MARKER: Marker = Marker()

        /**
         * Sentinel symbols, each built once with its name and the same second argument. Code that
         * needs one of these markers should use these shared instances rather than constructing
         * its own.
         */
        @JvmField
        public val NULL_SYMBOL: NamedSymbol = NamedSymbol("NULL", 7)

        @JvmField
        public val UNINITIALIZED_SYMBOL: NamedSymbol = NamedSymbol("UNINITIALIZED", 7)

        @JvmField
        public val DONE_SYMBOL: NamedSymbol = NamedSymbol("DONE", 7)

        @JvmField
        public val INDEXED_ACTION: IndexedAction = IndexedAction(6)

        /**
         * Nine shared VariantAction instances, one for each argument from 0 to 8. All are created
         * when the companion initialises.
         */
        @JvmField
        public val VARIANT_1: VariantAction = VariantAction(1)

        @JvmField
        public val VARIANT_2: VariantAction = VariantAction(2)

        @JvmField
        public val VARIANT_3: VariantAction = VariantAction(3)

        @JvmField
        public val VARIANT_4: VariantAction = VariantAction(4)

        @JvmField
        public val VARIANT_5: VariantAction = VariantAction(5)

        @JvmField
        public val VARIANT_6: VariantAction = VariantAction(6)

        @JvmField
        public val VARIANT_7: VariantAction = VariantAction(7)

        @JvmField
        public val VARIANT_8: VariantAction = VariantAction(8)

        @JvmField
        public val VARIANT_0: VariantAction = VariantAction(0)

        @JvmStatic
        public fun dataStoreFile(context: Context, name: String): File {
            return File(context.applicationContext.filesDir, "datastore/" + name)
        }

        // Approximates an elliptical arc with cubic Bezier segments.
        @JvmStatic
        public fun arcToBezier(
            target: PathTarget,
            x0: Double,
            y0: Double,
            x1: Double,
            y1: Double,
            radiusX: Double,
            radiusY: Double,
            rotationDegrees: Double
        ) {
            // The rotation in radians is used to turn both end points into the ellipse's unrotated
            // frame. Each coordinate is then divided by its radius, so the ellipse becomes a unit
            // circle and the centre can be found with plain circle geometry.
            val theta = rotationDegrees / 180.0 * 3.141592653589793
            val cosTheta = Math.cos(theta)
            val sinTheta = Math.sin(theta)
            val x0p = (y0 * sinTheta + x0 * cosTheta) / radiusX
            val y0p = (y0 * cosTheta + -x0 * sinTheta) / radiusY
            val x1p = (y1 * sinTheta + x1 * cosTheta) / radiusX
            val y1p = (y1 * cosTheta + -x1 * sinTheta) / radiusY
            // dx and dy are the chord between the transformed end points, xm and ym its midpoint,
            // and dsq the squared chord length.
            val dx = x0p - x1p
            val dy = y0p - y1p
            val xm = (x0p + x1p) / 2.0
            val ym = (y0p + y1p) / 2.0
            val dsq = dy * dy + dx * dx
            // Coincident end points give a zero chord, and the method then returns without drawing
            // anything.
            if (dsq != 0.0) {
                // With chord length L, disc = 1/L² − 1/4, so s·L is the distance from the chord
                // midpoint to the unit circle's centre. A negative value means the chord is longer
                // than the diameter 2. Example: L = 1 gives disc = 0.75 and s ≈ 0.866, so the
                // centre lies 0.866 from the midpoint.
                val disc = 1.0 / dsq - 0.25
                if (disc < 0.0) {
                    // Radii too small for the end points: scale them up and retry.
                    val adjust = (Math.sqrt(dsq) / 1.99999).toFloat().toDouble()
                    arcToBezier(target, x0, y0, x1, y1, radiusX * adjust, radiusY * adjust, rotationDegrees)
                    return
                }
                val s = Math.sqrt(disc)
                // The centre sits on the perpendicular through the chord midpoint, at distance
                // s·L, on the side fixed by these signs.
                val cx = xm - s * dy
                val cy = ym + dx * s
                // eta0 is the start angle on the unit circle. sweep is the angle from the start to
                // the end point, taken as the difference of two atan2 results, so it lies strictly
                // between −2π and 2π.
                var eta0 = Math.atan2(y0p - cy, x0p - cx)
                var sweep = Math.atan2(y1p - cy, x1p - cx) - eta0
                // A negative sweep has a full turn added. The sweep that reaches the segment loop
                // is therefore never negative. For example, −π/2 becomes 3π/2.
                if (!(sweep >= 0.0)) {
                    if (sweep > 0.0) {
                        sweep -= 6.283185307179586
                    } else {
                        sweep += 6.283185307179586
                    }
                }
                // Scales the unit-circle centre back by the radii, then rotates it by theta into
                // the caller's coordinates.
                val cxScaled = cx * radiusX
                val cyScaled = cy * radiusY
                val centerX = cxScaled * cosTheta - cyScaled * sinTheta
                val centerY = cyScaled * cosTheta + cxScaled * sinTheta
                // Uses one cubic per started eighth of a turn (π/4). A sweep of π/2 gives 2
                // segments; a sweep of 1.0 radian gives ceil(1.27) = 2. step then splits the sweep
                // evenly across them.
                val segments = Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793)).toInt()
                val cosT = Math.cos(theta)
                val sinT = Math.sin(theta)
                val cosEta = Math.cos(eta0)
                val sinEta = Math.sin(eta0)
                // a, b, c and d combine the radii with the rotation. ep1 and ep2 are built from
                // them, and they give the derivative of the rotated ellipse at a given angle,
                // which sets the direction of each control arm.
                val negRadiusX = -radiusX
                val a = negRadiusX * cosT
                val b = radiusY * sinT
                val c = negRadiusX * sinT
                val d = radiusY * cosT
                val step = sweep / segments
                var index = 0
                var prevX = x0
                var prevY = y0
                // The derivative at the start angle. Together with the start point it sets the
                // first control point of the first segment.
                var ep1x = a * sinEta - b * cosEta
                var ep1y = cosEta * d + sinEta * c
                // Each pass emits one cubic from the previous end point to the ellipse point at
                // eta0 + step.
                while (index < segments) {
                    val eta1 = eta0 + step
                    val sinEta1 = Math.sin(eta1)
                    val cosEta1 = Math.cos(eta1)
                    // e2 is the ellipse point at the segment's end angle, in caller coordinates,
                    // and ep2 is the derivative there.
                    val e2x = radiusX * cosT * cosEta1 + centerX - b * sinEta1
                    val e2y = d * sinEta1 + (radiusX * sinT * cosEta1 + centerY)
                    val ep2x = a * sinEta1 - b * cosEta1
                    val ep2y = cosEta1 * d + sinEta1 * c
                    val delta = eta1 - eta0
                    val tanHalf = Math.tan(delta / 2.0)
                    val sinDelta = Math.sin(delta)
                    // alpha is the control-arm factor for a cubic spanning an angle delta:
                    // sin(delta)·(√(4 + 3·tan²(delta/2)) − 1)/3. For delta = π/4: tan(π/8)² ≈
                    // 0.172, √4.515 ≈ 2.125, so alpha ≈ 0.707·1.125/3 ≈ 0.265. The target is cast
                    // to AndroidPathTarget, so any other PathTarget fails here.
                    val alpha = (Math.sqrt(tanHalf * 3.0 * tanHalf + 4.0) - 1.0) * sinDelta / 3.0
                    (target as AndroidPathTarget).path
                        .cubicTo(
                            (ep1x * alpha + prevX).toFloat(), (ep1y * alpha + prevY).toFloat(),
                            (e2x - alpha * ep2x).toFloat(), (e2y - alpha * ep2y).toFloat(),
                            e2x.toFloat(), e2y.toFloat()
                        )
                    // The end point and end derivative become the next segment's start values, so
                    // neighbouring cubics share a point and a tangent direction.
                    prevX = e2x
                    index++
                    eta0 = eta1
                    ep1y = ep2y
                    ep1x = ep2x
                    prevY = e2y
                }
            }
        }

        @JvmStatic
        public fun signatureKeyOf(signature: SignatureBase): SignatureKey? {
            // A method key is the name followed directly by the descriptor, for example "size()I".
            // A field key puts "#" between them, as in "count#I", so a field never produces the
            // same text as a method.
            if (signature is MethodSignature) {
                val name = signature.name
                val desc = signature.desc
                return SignatureKey(name + desc)
            }
            if (signature is FieldSignature) {
                val name = signature.name
                val desc = signature.desc
                return SignatureKey(name + "#" + desc)
            }
            // Any other subtype goes to Raise.noWhenBranch. null is returned only if that call
            // comes back.
            Raise.noWhenBranch()
            return null
        }

        @JvmStatic
        public fun arrowBackIcon(): VectorIcon {
            val cached = arrowBack
            if (cached != null) {
                return cached
            }
            val builder = IconBuilder("AutoMirrored.Filled.ArrowBack", true)
            VectorDefaults.defaultFill
            val brush = SolidBrush(ColorValues.black)
            // Traces the arrow outline. It starts at the right end of the shaft top (20,11), runs
            // left to x 7.83, and goes up the upper barb through (13.42,5.41) to (12,4). It then
            // runs down to the tip (4,12), out to (12,20), and up to (13.41,18.59). From there it
            // goes back in to (7.83,13), right to (20,13), and up 2 to the start before closing.
            val commands = PathCommands()
            commands.moveTo(20.0f, 11.0f)
            commands.horizontalLineTo(7.83f)
            commands.relativeLineTo(5.59f, -5.59f)
            commands.lineTo(12.0f, 4.0f)
            commands.relativeLineTo(-8.0f, 8.0f)
            commands.relativeLineTo(8.0f, 8.0f)
            commands.relativeLineTo(1.41f, -1.41f)
            commands.lineTo(7.83f, 13.0f)
            commands.horizontalLineTo(20.0f)
            commands.relativeVerticalLineTo(-2.0f)
            commands.close()
            // The single path is filled with the solid black brush created above.
            IconBuilder.addPath(builder, commands.nodes, 0, brush)
            val icon = builder.build()
            // The icon is stored before it is returned, so later calls take the cached branch at
            // the top and skip the rebuild.
            arrowBack = icon
            return icon
        }

        @JvmStatic
        public fun drawableFor(context: Context, resId: Int): Drawable? {
            ResourceManager.instance
            // The shared ResourceManager is created lazily inside a lock on its class. Calls that
            // race on first use therefore end up with one instance.
            val manager = synchronized(ResourceManager::class.java) {
                if (ResourceManager.instance == null) {
                    ResourceManager.instance = ResourceManager()
                }
                ResourceManager.instance
            }
            val drawable = manager.loadDrawable(context, resId)
            // A null drawable is passed to Raise.illegalArgument with a message built from the
            // resource id. null is returned only if that call comes back.
            if (drawable != null) {
                return drawable
            }
            Raise.illegalArgument(Strings.concatInt(resId, "Invalid resource ID: "))
            return null
        }

        @JvmStatic
        public fun unspecifiedColor(): Long {
            return ColorValues.unspecified
        }

        @JvmStatic
        public fun lazyTask(block: Block2): StartableTask {
            // Only builds the task and attaches a continuation made from the task and the block.
            // The block is not invoked here.
            val task = StartableTask()
            task.continuation = ComposeHelpers.createContinuation(task, task, block)
            return task
        }

        @JvmStatic
        public fun nextIntInRange(reader: JsonStreamReader, name: String, min: Int, max: Int): Int {
            // Reads a single int and accepts it only inside min..max inclusive. For example, min 0
            // and max 23 reject 24. The error message names the expected field and the reader's
            // current path.
            val value = reader.nextInt()
            if (value < min || value > max) {
                throw JsonFormatError("Expected " + name + " but was " + value + " at path " + reader.currentPath(), 3)
            }
            return value
        }

        // Hands the map to the action in chunks of at most 999 entries.
        @JvmStatic
        public fun forEachChunk(map: HashMap<Any?, Any?>, action: Block1) {
            // The same chunk map is handed to the action on every call and cleared right after it,
            // so the action sees its contents only during that call. For 2,000 entries the action
            // runs with 999, then 999, then 2 entries. An empty map never calls it.
            val chunk = HashMap<Any?, Any?>(999)
            val iterator = map.keys.iterator()
            var count = 0
            while (iterator.hasNext()) {
                val key = iterator.next()
                chunk[key] = map[key]
                if (++count == 999) {
                    action.invoke(chunk)
                    chunk.clear()
                    count = 0
                }
            }
            if (count > 0) {
                action.invoke(chunk)
            }
        }

        @JvmStatic
        public fun systemPropertyLong(name: String, defaultValue: Long, min: Long, max: Long): Long {
            SystemProps.cachedValue
            var value: String? = null
            // A SecurityException from the property lookup is swallowed and treated like an unset
            // property, so the default is returned.
            try {
                value = System.getProperty(name)
            } catch (e: SecurityException) {
            }
            if (value == null) {
                return defaultValue
            }
            // Unparseable text and parsed values outside min..max both throw
            // IllegalStateException. The default value is returned as given and is not
            // range-checked.
            val parsed = Numbers.toLongOrNull(value)
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            if (min > parsed || parsed > max) {
                throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$parsed'")
            }
            return parsed
        }

        @JvmStatic
        public fun systemPropertyInt(defaultValue: Int, mask: Int, name: String): Int {
            // The lower bound is always 1. The upper bound is Int.MAX_VALUE when mask has bit 8
            // set, and 2097150 otherwise. For example, a property of 3000000 throws with mask 0
            // but is accepted with mask 8. The Long result is then narrowed to Int.
            return systemPropertyLong(
                name, defaultValue.toLong(), 1L,
                if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L
            ).toInt()
        }

        // Replays the path nodes onto the target, tracking the current point and last control point.
        @JvmStatic
        public fun applyPathNodes(nodes: List<*>, target: PathTarget) {
            // The fill type is read before rewind and written back afterwards. EVEN_ODD stays
            // EVEN_ODD, and every other fill type becomes WINDING.
            val androidTarget = target as AndroidPathTarget
            val path = androidTarget.path
            val fillType = path.fillType
            val evenOdd = Path.FillType.EVEN_ODD
            val isEvenOdd = if (fillType == evenOdd) 1 else 0
            path.rewind()
            path.fillType = if (isEvenOdd != 1) Path.FillType.WINDING else evenOdd
            // previous is seeded with the first node itself, or with a CloseNode when the list is
            // empty, so it is never null. It then trails one node behind node.
            var previous: PathNode = if (nodes.isEmpty()) {
                CloseNode.INSTANCE
            } else {
                nodes[0] as PathNode
            }
            val size = nodes.size
            var index = 0
            // ctrl holds the most recent second control point, current the pen position and start
            // the current subpath's starting point. All three are absolute, even after relative
            // nodes.
            var ctrlX = 0.0f
            var ctrlY = 0.0f
            var currentX = 0.0f
            var currentY = 0.0f
            var startX = 0.0f
            var startY = 0.0f
            while (index < size) {
                val node = nodes[index] as PathNode
                // Closing returns the pen to the subpath start and moves the control point there
                // too. A reflective curve that follows therefore reflects about the start point.
                if (node is CloseNode) {
                    path.close()
                    ctrlX = startX
                    currentX = ctrlX
                    ctrlY = startY
                    currentY = ctrlY
                } else if (node is RelativeMoveNode) {
                    currentX += -1.0f
                    currentY += 0.0f
                    path.rMoveTo(-1.0f, 0.0f)
                    startX = currentX
                    startY = currentY
                } else if (node is MoveNode) {
                    // An absolute move begins a new subpath, so its point becomes the return point
                    // for the next close.
                    currentX = node.x
                    currentY = node.y
                    path.moveTo(currentX, currentY)
                    startY = currentY
                    startX = currentX
                } else if (node is RelativeLineNode) {
                    val dy = node.dy
                    val dx = node.dx
                    path.rLineTo(dx, dy)
                    currentX += dx
                    currentY += dy
                } else if (node is LineNode) {
                    currentY = node.y
                    currentX = node.x
                    path.lineTo(currentX, currentY)
                } else if (node is RelativeHorizontalNode) {
                    val dx = node.dx
                    path.rLineTo(dx, 0.0f)
                    currentX += dx
                } else if (node is HorizontalNode) {
                    currentX = node.x
                    path.lineTo(currentX, currentY)
                } else if (node is RelativeVerticalNode) {
                    val dy = node.dy
                    path.rLineTo(0.0f, dy)
                    currentY += dy
                } else if (node is VerticalNode) {
                    currentY = node.y
                    path.lineTo(currentX, currentY)
                } else if (node is RelativeCurveNode) {
                    path.rCubicTo(node.dx1, node.dy1, node.dx2, node.dy2, node.dx3, node.dy3)
                    ctrlX = node.dx2 + currentX
                    ctrlY = node.dy2 + currentY
                    currentX += node.dx3
                    currentY += node.dy3
                } else if (node is CurveNode) {
                    path.cubicTo(node.x1, node.y1, node.x2, node.y2, node.x3, node.y3)
                    ctrlX = node.x2
                    ctrlY = node.y2
                    currentX = node.x3
                    currentY = node.y3
                } else if (node is RelativeReflectiveCurveNode) {
                    val reflectX: Float
                    val reflectY: Float
                    // The first control point is the reflection of the last control point through
                    // the pen, expressed relative to the pen. It is used only when the previous
                    // node was a curve; otherwise the offset is zero. For example, pen (10,10) and
                    // ctrl (8,6) give an offset of (2,4).
                    if (previous.isCurve) {
                        reflectY = currentY - ctrlY
                        reflectX = currentX - ctrlX
                    } else {
                        reflectX = 0.0f
                        reflectY = 0.0f
                    }
                    path.rCubicTo(reflectX, reflectY, node.dx1, node.dy1, node.dx2, node.dy2)
                    ctrlX = node.dx1 + currentX
                    ctrlY = node.dy1 + currentY
                    currentX += node.dx2
                    currentY += node.dy2
                } else if (node is ReflectiveCurveNode) {
                    // Here the reflection is absolute: 2·pen − ctrl. For example, pen (10,10) and
                    // ctrl (8,6) give (12,14). current is reused to carry that point into cubicTo
                    // and is overwritten with the end point right after.
                    if (previous.isCurve) {
                        currentX = currentX * 2.0f - ctrlX
                        currentY = 2.0f * currentY - ctrlY
                    }
                    path.cubicTo(currentX, currentY, node.x1, node.y1, node.x2, node.y2)
                    ctrlX = node.x1
                    ctrlY = node.y1
                    currentX = node.x2
                    currentY = node.y2
                } else if (node is RelativeArcNode) {
                    // The end point is the pen shifted horizontally by node.dx. It is drawn
                    // through arcToBezier, and afterwards both the pen and the control point move
                    // to that end.
                    ctrlX = node.dx + currentX
                    ctrlY = 0.0f + currentY
                    arcToBezier(
                        androidTarget, currentX.toDouble(), currentY.toDouble(),
                        ctrlX.toDouble(), ctrlY.toDouble(), 1.0, 1.0, 0.0
                    )
                    currentX = ctrlX
                    currentY = ctrlY
                }
                // Any node type not matched above draws nothing but still becomes previous, so the
                // reflective branches always test the node just before them.
                index++
                previous = node
            }
        }

        @JvmStatic
        public fun baseButton(
            onClick: Block0,
            modifier: UiModifier,
            enabled: Boolean,
            shape: ShapeSpec,
            colors: ButtonPalette,
            elevation: ElevationSpec?,
            border: BorderSpec?,
            padding: PaddingSpec,
            content: Block3,
            composer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as UiComposerImpl
            // Opens a restart group under a fixed key. Both the skip path and the full path reach
            // endRestartGroup further down, which closes it.
            c.startRestartGroup(650121315)
            var isEnabled = enabled
            // Build the per-parameter change mask.
            var dirty = if ((changed and 6) == 0) {
                (if (c.changedInstance(onClick)) 4 else 2) or changed
            } else {
                changed
            }
            // Each parameter owns a three-bit field in changed and dirty, starting at the low end
            // with onClick and moving up three bits per parameter. If the caller left a field
            // empty, the composer is asked, and 4 (changed) or 2 (unchanged) is written shifted
            // into that field. For modifier, that is 32 or 16.
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.changed(modifier)) 32 else 16)
            }
            val enabledDefault = defaults and 4
            // A parameter flagged in defaults has both bits of its field set without asking the
            // composer, because its value is replaced in the defaults step below.
            if (enabledDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.changedBoolean(isEnabled)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.changed(shape)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (c.changed(colors)) 16384 else 8192)
            }
            var currentElevation = elevation
            if ((0x30000 and changed) == 0) {
                // Elevation counts as changed only when it is not defaulted (bit 0x20 clear) and
                // the composer reports a change.
                dirty = dirty or (if ((defaults and 0x20) == 0 && c.changed(elevation)) 131072 else 65536)
            }
            val borderDefault = defaults and 0x40
            var currentBorder = border
            if (borderDefault != 0) {
                dirty = dirty or 0x180000
            } else if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (c.changed(border)) 1048576 else 524288)
            }
            val paddingDefault = defaults and 0x80
            if (paddingDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (c.changed(padding)) 8388608 else 4194304)
            }
            if ((defaults and 0x100) != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0x6000000) == 0) {
                // This field is filled by checking a constant null rather than one of the
                // arguments.
                dirty = dirty or (if (c.changed(null)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (c.changedInstance(content)) 536870912 else 268435456)
            }
            val currentPadding: PaddingSpec
            // When the masked dirty bits equal 306783378 and the composer reports it is skipping,
            // the body is skipped and the earlier output stays. The padding argument is kept so
            // that the restart block still receives a value.
            if ((dirty and 0x12492493) == 306783378 && c.isSkipping()) {
                c.skipToGroupEnd()
                currentPadding = padding
            } else {
                c.startDefaults()
                // When bit 1 of changed is set and the composer's defaults are still valid,
                // default resolution is skipped and the passed values are used. The elevation
                // field is still cleared from dirty if elevation is flagged as defaulted.
                if ((changed and 1) != 0 && !c.isDefaultsInvalid()) {
                    c.skipToGroupEnd()
                    if ((defaults and 0x20) != 0) {
                        dirty = dirty and 0x70000.inv()
                    }
                    currentPadding = padding
                } else {
                    // Otherwise each defaulted parameter is replaced. enabled becomes true,
                    // elevation a new ElevationSpec, border null, and padding the shared content
                    // padding; the elevation field is also cleared from dirty.
                    if (enabledDefault != 0) {
                        isEnabled = true
                    }
                    if ((defaults and 0x20) != 0) {
                        ButtonDefaultsHolder.contentPadding
                        currentElevation = ElevationSpec()
                        dirty = dirty and 0x70000.inv()
                    }
                    if (borderDefault != 0) {
                        currentBorder = null
                    }
                    currentPadding = if (paddingDefault != 0) ButtonDefaultsHolder.contentPadding else padding
                }
                c.endDefaults()
                c.startReplaceGroup(-239156623)
                // The InteractionStream lives in a composer slot and is created only when the slot
                // still holds the EMPTY marker. The same stream therefore survives recompositions
                // and is shared with the surface below.
                var remembered = c.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (remembered === empty) {
                    remembered = InteractionStream()
                    c.updateRememberedValue(remembered)
                }
                val interactions = remembered as InteractionStream
                c.endGroup(false)
                // Container and content colors each come from the enabled or disabled pair of the
                // palette, chosen by the resolved enabled flag.
                val containerColor = if (isEnabled) colors.containerColor else colors.disabledContainerColor
                val contentColor = if (isEnabled) colors.contentColor else colors.disabledContentColor
                c.startReplaceGroup(-239150048)
                val animState: AnimState?
                if (currentElevation == null) {
                    animState = null
                } else {
                    // Moves the enabled field of dirty into bits 0xe and the elevation field into
                    // bits 0x380, where the change checks below read them.
                    val elevationDirty = ((dirty shr 6) and 0xe) or ((dirty shr 9) and 0x380)
                    var rememberedList = c.rememberedValue()
                    if (rememberedList === empty) {
                        rememberedList = ObservableList()
                        c.updateRememberedValue(rememberedList)
                    }
                    // An InteractionCollector task gathers events from the stream into this list.
                    // The collector is rebuilt when the stream instance changes.
                    val interactionList = rememberedList as ObservableList
                    val sourceChanged = c.changed(interactions)
                    var collector = c.rememberedValue()
                    if (sourceChanged || collector === empty) {
                        collector = InteractionCollector(interactions, interactionList, null, 0)
                        c.updateRememberedValue(collector)
                    }
                    launchedEffect(c, collector as Block2, interactions)
                    val last = Lists.lastOrNull(interactionList) as Interaction?
                    val target = if (!isEnabled || last is EndInteraction || last !is ActiveInteraction) {
                        0.0f
                    } else {
                        1.0f
                    }
                    var rememberedAnim = c.rememberedValue()
                    if (rememberedAnim === empty) {
                        // The AnimatedValue is created once, with the first target, and kept in
                        // its slot. Later targets reach it through ElevationAnimator.
                        rememberedAnim = AnimatedValue(DpValue(target), Converters.DP, null, 12)
                        c.updateRememberedValue(rememberedAnim)
                    }
                    val animated = rememberedAnim as AnimatedValue
                    val targetDp = DpValue(target)
                    val animChanged = c.changedInstance(animated) or c.changedFloat(target)
                    // These follow the field rule of the dirty mask. A field equal to 4 counts as
                    // changed outright, and an undetermined field falls back to asking the
                    // composer.
                    val enabledChanged = (((elevationDirty and 0xe) xor 6) > 4 && c.changedBoolean(isEnabled)) ||
                        (elevationDirty and 6) == 4
                    val elevationChanged = (((elevationDirty and 0x380) xor 0x180) > 256 && c.changed(currentElevation)) ||
                        (elevationDirty and 0x180) == 256
                    val anyChanged = animChanged or enabledChanged or elevationChanged or c.changedInstance(last)
                    var animator = c.rememberedValue()
                    // A new animator is built, and a new effect launched, when the animated value,
                    // target, enabled state, elevation or last interaction changed, or on the
                    // first pass.
                    if (anyChanged || animator === empty) {
                        animator = ElevationAnimator(animated, target, isEnabled, currentElevation, last, null, 0)
                        c.updateRememberedValue(animator)
                    }
                    // The effect is keyed on targetDp, so a new target restarts it.
                    launchedEffect(c, animator as Block2, targetDp)
                    animState = animated.state
                }
                c.endGroup(false)
                // Reads the current animated Dp value, or 0 when there is no elevation.
                val elevationValue = if (animState != null) (animState.valueState.value as DpValue).value else 0.0f
                // The surface receives the button-role semantics, the chosen colors, the animated
                // elevation, the resolved border and the shared interaction stream. The content is
                // wrapped in a remembered lambda that carries the content color and padding. The
                // last two arguments forward selected dirty bits to the surface.
                Surfaces.clickableSurface(
                    onClick, Semantics.withSemantics(modifier, false, SemanticsSetters.BUTTON_ROLE), isEnabled, shape,
                    containerColor, contentColor, elevationValue, currentBorder, interactions,
                    ComposableLambdas.remember(956488494, ButtonContent(contentColor, currentPadding, content), c), c,
                    (dirty and 0x1f8e) or ((dirty shl 6) and 0xe000000), 64
                )
            }
            // A non-null scope means the group can be recomposed on its own. Its block receives
            // the resolved values along with the original changed and defaults.
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = ComposeRestart(
                    onClick, modifier, isEnabled, shape, colors, currentElevation, currentBorder, currentPadding,
                    content, changed, defaults
                )
            }
        }

        @JvmStatic
        public fun densityOf(context: Context): ScreenDensity {
            val fontScale = context.resources.configuration.fontScale
            val density = context.resources.displayMetrics.density
            // Uses the converter that FontScaleConverters has for this scale when there is one.
            // Otherwise it uses a linear converter built from the same scale.
            val converter = FontScaleConverters.forScale(fontScale)
            return ScreenDensity(density, fontScale, converter ?: LinearFontScaleConverter(fontScale))
        }

        @JvmStatic
        public fun disposableEffect(key: Any?, effect: Block1, composer: UiComposer) {
            val c = composer as UiComposerImpl
            // The DisposableTask is kept in a composer slot and replaced only when the key changes
            // or the slot is still empty. This method only stores it.
            val keyChanged = c.changed(key)
            var remembered = c.rememberedValue()
            if (keyChanged || remembered === ComposerConstants.EMPTY) {
                remembered = DisposableTask(effect)
                c.updateRememberedValue(remembered)
            }
            remembered as DisposableTask
        }

        @JvmStatic
        public fun disposableEffectTwoKeys(key1: Any?, key2: Any?, effect: Block1, composer: UiComposer) {
            val c = composer as UiComposerImpl
            // Uses or rather than ||, so changed is called for both keys on every pass and the
            // composer's slot sequence stays the same from one pass to the next.
            val keysChanged = c.changed(key1) or c.changed(key2)
            var remembered = c.rememberedValue()
            if (keysChanged || remembered === ComposerConstants.EMPTY) {
                remembered = DisposableTask(effect)
                c.updateRememberedValue(remembered)
            }
            remembered as DisposableTask
        }

        @JvmStatic
        public fun timedSpec(duration: Int, mode: SpecMode): TimedSpec {
            // Each call creates a new spec with a fresh default SpecOptions.
            return TimedSpec(duration, mode, SpecOptions())
        }

        @JvmStatic
        public fun launchedEffect(composer: UiComposer, block: Block2, key: Any?) {
            // The task gets the parent's effect context, which is read before the key check. It is
            // recreated only when the key changes or on the first pass.
            val context = (composer as UiComposerImpl).parentContext.effectContext()
            val c = composer
            val keyChanged = c.changed(key)
            var remembered = c.rememberedValue()
            if (keyChanged || remembered === ComposerConstants.EMPTY) {
                remembered = LaunchedTask(context, block)
                c.updateRememberedValue(remembered)
            }
            remembered as LaunchedTask
        }

        @JvmStatic
        public fun launchedEffectTwoKeys(key1: Any?, key2: Any?, block: Block2, composer: UiComposerImpl) {
            // Same as launchedEffect, with two keys. Both changed calls always run because they
            // are joined with or.
            val context = composer.parentContext.effectContext()
            val keysChanged = composer.changed(key1) or composer.changed(key2)
            var remembered = composer.rememberedValue()
            if (keysChanged || remembered === ComposerConstants.EMPTY) {
                remembered = LaunchedTask(context, block)
                composer.updateRememberedValue(remembered)
            }
            remembered as LaunchedTask
        }

        @JvmStatic
        public fun verticalGrid(
            columns: GridColumns,
            modifier: UiModifier,
            state: GridScrollState,
            padding: PaddingSpec,
            verticalSpacing: VerticalSpacing,
            horizontalSpacing: HorizontalSpacing,
            fling: Fling,
            scrollEnabled: Boolean,
            content: Block1,
            composer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as UiComposerImpl
            c.startRestartGroup(1485410512)
            // Columns are always checked with the composer, whatever the caller's flag says. The
            // field after columns is set to 0x80 without asking.
            val columnsDirty = (if (c.changed(columns)) 4 else 2) or changed
            var dirty = columnsDirty or 0x80
            val paddingDefault = defaults and 8
            var currentPadding = padding
            // A defaulted padding gets its field forced to 0xc00 without asking the composer.
            if (paddingDefault != 0) {
                dirty = columnsDirty or 0xc80
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.changed(padding)) 2048 else 1024)
            }
            // The remaining fields are filled with fixed bits, except content, which is compared
            // by instance.
            val fullDirty = dirty or 0x6406000 or (if (c.changedInstance(content)) 536870912 else 268435456)
            val currentState: GridScrollState
            val currentFling: Fling
            var enabledOut = scrollEnabled
            if ((0x12492493 and fullDirty) == 306783378 && c.isSkipping()) {
                c.skipToGroupEnd()
                currentState = state
                currentFling = fling
            } else {
                c.startDefaults()
                val empty = ComposerConstants.EMPTY
                var isScrollEnabled = true
                val resolvedDirty: Int
                // With valid defaults, the passed state, fling and scroll flag are kept as they
                // are, and the state and fling fields are cleared from dirty.
                if ((changed and 1) != 0 && !c.isDefaultsInvalid()) {
                    c.skipToGroupEnd()
                    resolvedDirty = fullDirty and 0x1c00380.inv()
                    currentState = state
                    currentFling = fling
                    isScrollEnabled = scrollEnabled
                } else {
                    // Otherwise the scroll state comes from rememberSaveable with
                    // GridScrollState.SAVER. Its factory is remembered once, because both
                    // changedInt calls compare the constant 0.
                    GridDefaults.defaultValue
                    val keys = arrayOf<Any?>()
                    val saver = GridScrollState.SAVER
                    val initChanged = c.changedInt(0) or c.changedInt(0)
                    var factory = c.rememberedValue()
                    if (initChanged || factory === empty) {
                        factory = InitialStateFactory(0, 18)
                        c.updateRememberedValue(factory)
                    }
                    currentState = ComposeHelpers.rememberSaveable(keys, saver, factory as Block0, c, 0, 4) as GridScrollState
                    // A defaulted padding becomes zero on all four sides. The fling behaviour
                    // comes from ComposableLambdas.defaultFling.
                    currentPadding = if (paddingDefault != 0) FixedPadding(0.0f, 0.0f, 0.0f, 0.0f) else currentPadding
                    currentFling = ComposableLambdas.defaultFling(c)
                    resolvedDirty = fullDirty and 0x1c00380.inv()
                }
                c.endDefaults()
                // Moves the columns and padding fields of dirty into bits 0xe and 0x380 for the
                // checks below, and sets 0x30 between them.
                val slotDirty = (resolvedDirty and 0xe) or 0x30 or ((resolvedDirty shr 3) and 0x380)
                val columnsChanged = if ((((slotDirty and 0xe) xor 6) > 4 && c.changed(columns)) || (slotDirty and 6) == 4) 1 else 0
                val slotsChanged = (if ((((slotDirty and 0x380) xor 0x180) > 256 && c.changed(currentPadding)) ||
                    (slotDirty and 0x180) == 256
                ) 1 else 0) or columnsChanged
                var slots = c.rememberedValue()
                // The slots provider, which wraps a ColumnWidthCalculator, is rebuilt when columns
                // or padding changed, or on the first pass.
                if (slotsChanged != 0 || slots === empty) {
                    slots = SlotsProvider(ColumnWidthCalculator(currentPadding, columns, horizontalSpacing, 4))
                    c.updateRememberedValue(slots)
                }
                // The grid gets the resolved state, slots, padding and fling, plus fixed flag
                // words that include the padding field from resolvedDirty.
                ComposeHelpers.lazyGrid(
                    modifier, currentState, slots as SlotsProvider, currentPadding, currentFling, isScrollEnabled,
                    verticalSpacing, horizontalSpacing, content, c, (resolvedDirty and 0x1c00) or 0x36c36006,
                    (resolvedDirty shr 27) and 0xe
                )
                enabledOut = isScrollEnabled
            }
            // The restart block receives the resolved state, padding, fling and scroll flag, so a
            // lone recomposition uses them.
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = ComposeRestart(
                    columns, modifier, currentState, currentPadding, verticalSpacing, horizontalSpacing, currentFling,
                    enabledOut, content, changed, defaults
                )
            }
        }

        @JvmStatic
        public fun borderedButton(
            onClick: Block0,
            modifier: UiModifier,
            enabled: Boolean,
            shape: ShapeSpec,
            colors: ButtonPalette,
            border: BorderSpec?,
            padding: PaddingSpec,
            content: Block3,
            composer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as UiComposerImpl
            c.startRestartGroup(-1694808287)
            var isEnabled = enabled
            val onClickDirty = if ((changed and 6) == 0) {
                (if (c.changedInstance(onClick)) 4 else 2) or changed
            } else {
                changed
            }
            // onClick and modifier are checked when the caller left their fields empty. The
            // enabled field is then forced to 0x180 without asking.
            var dirty = (if ((changed and 0x30) == 0) onClickDirty or (if (c.changed(modifier)) 32 else 16) else onClickDirty) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.changed(shape)) 2048 else 1024)
            }
            var currentColors = colors
            if ((changed and 0x6000) == 0) {
                // Defaulted colors (bit 0x10) count as unchanged. Otherwise the composer is asked.
                dirty = dirty or (if ((defaults and 0x10) == 0 && c.changed(colors)) 16384 else 8192)
            }
            // The elevation field, and later the field after padding, are forced to fixed bits
            // because this button never passes those parameters on.
            dirty = dirty or 0x30000
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (c.changed(border)) 1048576 else 524288)
            }
            val paddingDefault = defaults and 0x80
            var currentPadding = padding
            if (paddingDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (c.changed(padding)) 8388608 else 4194304)
            }
            dirty = dirty or 0x6000000
            if ((0x30000000 and changed) == 0) {
                dirty = dirty or (if (c.changedInstance(content)) 536870912 else 268435456)
            }
            if ((0x12492493 and dirty) == 306783378 && c.isSkipping()) {
                c.skipToGroupEnd()
            } else {
                c.startDefaults()
                if ((changed and 1) != 0 && !c.isDefaultsInvalid()) {
                    c.skipToGroupEnd()
                    if ((defaults and 0x10) != 0) {
                        dirty = dirty and 0xe000.inv()
                    }
                } else {
                    // Defaulted colors are built from the palette provided through
                    // ThemeColors.LOCAL_PALETTE. enabled is set to true in this branch.
                    if ((defaults and 0x10) != 0) {
                        ButtonDefaultsHolder.contentPadding
                        currentColors = ButtonDefaultsHolder.defaultColors(c.consume(ThemeColors.LOCAL_PALETTE) as ColorPalette)
                        dirty = dirty and 0xe000.inv()
                    }
                    currentPadding = if (paddingDefault != 0) ButtonDefaultsHolder.contentPadding else currentPadding
                    isEnabled = true
                }
                c.endDefaults()
                // Delegates with elevation null, so baseButton skips its animation and draws at
                // elevation 0. Bit 1 of dirty is cleared and defaults is 0, so baseButton resolves
                // no defaults of its own.
                baseButton(
                    onClick, modifier, isEnabled, shape, currentColors, null, border, currentPadding, content, c,
                    dirty and 0x7ffffffe, 0
                )
            }
            // The restart block receives the resolved colors, padding and enabled flag.
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = BorderedButtonRestart(
                    onClick, modifier, isEnabled, shape, currentColors, border, currentPadding, content, changed, defaults
                )
            }
        }

        @JvmStatic
        public fun scaffold(
            modifier: UiModifier,
            topBar: ComposableBlock,
            bottomBar: ComposableBlock,
            snackbarHost: Block2,
            floatingButton: Block2,
            floatingButtonPosition: Int,
            containerColor: Long,
            contentColor: Long,
            insets: InsetsSpec,
            content: ComposableBlock,
            composer: UiComposer,
            changed: Int
        ) {
            val c = composer as UiComposerImpl
            c.startRestartGroup(-1219521777)
            var position = floatingButtonPosition
            var background = containerColor
            var foreground = contentColor
            var currentSnackbarHost = snackbarHost
            var currentFloatingButton = floatingButton
            val currentInsets: InsetsSpec
            // Fixed bits are ORed into changed before the skip test. Whether the body is skipped
            // therefore depends on the caller's own flags and the composer's skipping state.
            if (((changed or 0x24b6c00) and 0x12492493) == 306783378 && c.isSkipping()) {
                c.skipToGroupEnd()
                currentInsets = insets
            } else {
                c.startDefaults()
                if ((changed and 1) != 0 && !c.isDefaultsInvalid()) {
                    c.skipToGroupEnd()
                    currentInsets = insets
                } else {
                    // Without valid defaults, the snackbar host and floating button become empty
                    // slots and the colors come from the theme palette. The floating button
                    // position becomes 2 and the insets become the system bars, whatever was
                    // passed in.
                    currentSnackbarHost = ScaffoldSlots.emptySnackbar
                    currentFloatingButton = ScaffoldSlots.emptyFab
                    background = (c.consume(ThemeColors.LOCAL_PALETTE) as ColorPalette).background
                    foreground = ThemeColors.contentColorFor(background, c)
                    val viewHolders: WeakHashMap<*, *> = InsetsHolder.viewHolders
                    val systemBars = InsetsAccess.current(c).systemBars
                    position = 2
                    currentInsets = systemBars
                }
                c.endDefaults()
                val insetsChanged = c.changed(currentInsets)
                // The holder is remembered and rebuilt when the insets change. The updater holds
                // both the holder and the insets and is rebuilt when either changes.
                var remembered = c.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (insetsChanged || remembered === empty) {
                    remembered = MutableInsetsHolder(currentInsets)
                    c.updateRememberedValue(remembered)
                }
                val holder = remembered as MutableInsetsHolder
                val holderChanged = c.changed(holder) or c.changed(currentInsets)
                var updater = c.rememberedValue()
                if (holderChanged || updater === empty) {
                    updater = InsetsUpdater(8, holder, currentInsets)
                    c.updateRememberedValue(updater)
                }
                val onInsetsConsumed = updater as Block1
                InsetsDefaults.defaultValue
                // The onConsumedInsets modifier passes consumed insets to the updater. The surface
                // content is a remembered ScaffoldContent lambda that holds the slots and the
                // insets holder.
                Surfaces.plainSurface(
                    SupportUtils.onConsumedInsets(modifier, ConsumedInsetsCallback(8, onInsetsConsumed)), null,
                    background, foreground, 0.0f, 0.0f, null,
                    ComposableLambdas.remember(
                        -1979205334,
                        ScaffoldContent(
                            position, topBar, content, currentSnackbarHost, currentFloatingButton, holder, bottomBar
                        ),
                        c
                    ),
                    c, 12582912, 114
                )
            }
            // The restart block receives the resolved slots, position, colors and insets.
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = ScaffoldRestart(
                    modifier, topBar, bottomBar, currentSnackbarHost, currentFloatingButton, position, background,
                    foreground, currentInsets, content, changed
                )
            }
        }

        @JvmStatic
        public fun pushBlockOperation(block: Block0, composer: UiComposer) {
            // Writes into the composer's change list. The operation goes onto the stack first,
            // then object argument 0 is set to block.
            val stack = (composer as UiComposerImpl).changeListWriter.changeList.operations
            val operation = Operation.BLOCK_OP
            val objectCount = operation.objectCount
            stack.push(operation)
            OperationArgs.setObject(stack, 0, block)
            val pushedInts = stack.pushedIntMask
            val intCount = operation.intCount
            // The push counts as complete only when both the pushed-int mask and the pushed-object
            // mask equal the masks expected for the operation's declared argument counts.
            if (pushedInts == OperationStack.expectedMask(stack, intCount) &&
                stack.pushedObjectMask == OperationStack.expectedMask(stack, objectCount)
            ) {
                return
            }
            // Collect the names of the arguments that were not pushed.
            val intNames = StringBuilder()
            // Bit i of each pushed mask marks argument i as provided. Each clear bit adds that
            // argument's name, with names separated by commas.
            var missingInts = 0
            for (intIndex in 0 until intCount) {
                if (((1 shl intIndex) and stack.pushedIntMask) == 0) {
                    if (missingInts > 0) {
                        intNames.append(", ")
                    }
                    intNames.append(operation.intArgName(intIndex))
                    missingInts++
                }
            }
            val intList = intNames.toString()
            val objectNames = StringBuilder()
            var missingObjects = 0
            for (objectIndex in 0 until objectCount) {
                if (((1 shl objectIndex) and stack.pushedObjectMask) == 0) {
                    if (missingObjects > 0) {
                        objectNames.append(", ")
                    }
                    objectNames.append(operation.objectArgName(objectIndex))
                    missingObjects++
                }
            }
            val objectList = objectNames.toString()
            // The message names the operation, gives how many int and object arguments are
            // missing, and lists their names in parentheses. It is thrown as a
            // NullPointerException.
            val message = StringBuilder("Error while pushing ")
            message.append(operation)
            message.append(". Not all arguments were provided. Missing ")
            message.append(missingInts)
            message.append(" int arguments (")
            Builders.appendWithCount(message, intList, ") and ", missingObjects, " object arguments (")
            Builders.appendAndClose(message, objectList, ").")
            throw NullPointerException(message.toString())
        }

        @JvmStatic
        public fun textButton(
            onClick: Block0,
            modifier: UiModifier,
            enabled: Boolean,
            shape: ShapeSpec,
            colors: ButtonPalette,
            padding: PaddingSpec,
            content: Block3,
            composer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as UiComposerImpl
            c.startRestartGroup(-2106428362)
            var isEnabled = enabled
            var dirty = if ((changed and 6) == 0) {
                changed or (if (c.changedInstance(onClick)) 4 else 2)
            } else {
                changed
            }
            // Bit 2 of defaults marks modifier as defaulted, which fills its whole field without
            // asking the composer.
            val modifierDefault = defaults and 2
            var currentModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.changed(modifier)) 32 else 16)
            }
            // Every field after modifier is filled with fixed bits, so shape, colors and padding
            // never count as changed by themselves.
            val fullDirty = dirty or 0x6db2580
            val currentShape: ShapeSpec
            val currentColors: ButtonPalette
            val currentPadding: PaddingSpec
            if ((0x12492493 and fullDirty) == 306783378 && c.isSkipping()) {
                c.skipToGroupEnd()
                currentShape = shape
                currentColors = colors
                currentPadding = padding
            } else {
                c.startDefaults()
                val resolvedDirty: Int
                if ((changed and 1) != 0 && !c.isDefaultsInvalid()) {
                    c.skipToGroupEnd()
                    resolvedDirty = fullDirty and 0xfc00.inv()
                    currentShape = shape
                    currentColors = colors
                    currentPadding = padding
                } else {
                    // Otherwise the modifier becomes the root modifier and the shape comes from
                    // ShapeTokens.shapeFor with token 5.
                    if (modifierDefault != 0) {
                        currentModifier = ModifierRoot.INSTANCE
                    }
                    ButtonDefaultsHolder.contentPadding
                    currentShape = ShapeTokens.shapeFor(c, 5)
                    val palette = c.consume(ThemeColors.LOCAL_PALETTE) as ColorPalette
                    // The text-button colors are built once per palette and cached on it. They use
                    // transparent for the container, token 26 for the content, and transparent
                    // again for the disabled container. The disabled content is token 18 at 0.38
                    // alpha.
                    var textColors = palette.cachedTextColors
                    if (textColors == null) {
                        val transparent = ColorValues.transparent
                        textColors = ButtonPalette(
                            transparent, ThemeColors.tokenColor(palette, 26), transparent,
                            ColorValues.withAlpha(0.38f, ThemeColors.tokenColor(palette, 18))
                        )
                        palette.cachedTextColors = textColors
                    }
                    currentColors = textColors
                    resolvedDirty = fullDirty and 0xfc00.inv()
                    // Padding comes from textButtonPadding, and enabled is set to true in this
                    // branch.
                    currentPadding = ButtonDefaultsHolder.textButtonPadding
                    isEnabled = true
                }
                c.endDefaults()
                // Delegates with null elevation and null border, so the button has no animation
                // and no outline. Bit 1 of dirty is cleared and defaults is 0.
                baseButton(
                    onClick, currentModifier, isEnabled, currentShape, currentColors, null, null, currentPadding,
                    content, c, resolvedDirty and 0x7ffffffe, 0
                )
            }
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = TextButtonRestart(
                    onClick, currentModifier, isEnabled, currentShape, currentColors, currentPadding, content,
                    changed, defaults
                )
            }
        }

        @JvmStatic
        public fun scaffoldLayout(
            floatingButtonPosition: Int,
            topBar: ComposableBlock,
            bottomBar: ComposableBlock,
            snackbarHost: Block2,
            floatingButton: Block2,
            insets: InsetsSpec,
            content: ComposableBlock,
            composer: UiComposer,
            changed: Int
        ) {
            val c = composer as UiComposerImpl
            c.startRestartGroup(-975511942)
            // Each of the seven parameters gets its three-bit field in turn, always filled by
            // asking the composer when the caller left it empty.
            var dirty = if ((changed and 6) == 0) {
                (if (c.changedInt(floatingButtonPosition)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.changedInstance(topBar)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.changedInstance(bottomBar)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.changedInstance(snackbarHost)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (c.changedInstance(floatingButton)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (c.changed(insets)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (c.changedInstance(content)) 1048576 else 524288)
            }
            // The skip test covers only these seven fields.
            if ((dirty and 0x92493) == 599186 && c.isSkipping()) {
                c.skipToGroupEnd()
            } else {
                // A field equal to its changed value (4 shifted into place) forces the measure
                // block to be rebuilt. None of these checks asks the composer, so their order does
                // not matter.
                val anyChanged = (dirty and 0x380) == 256 || (dirty and 0x70) == 32 || (dirty and 0x1c00) == 2048 ||
                    (0x70000 and dirty) == 131072 || (0xe000 and dirty) == 16384 || (dirty and 0xe) == 4 ||
                    (0x380000 and dirty) == 1048576
                var remembered = c.rememberedValue()
                if (anyChanged || remembered === ComposerConstants.EMPTY) {
                    val measure = ScaffoldContent(
                        topBar, snackbarHost, floatingButton, floatingButtonPosition, insets, content, bottomBar
                    )
                    c.updateRememberedValue(measure)
                    remembered = measure
                }
                // The remembered ScaffoldContent serves as the measure block for the subcompose
                // layout.
                SubcomposeLayouts.layout(null, remembered as Block2, c, 0, 1)
            }
            val scope = c.endRestartGroup()
            if (scope != null) {
                scope.block = ScaffoldLayoutRestart(
                    floatingButtonPosition, topBar, bottomBar, snackbarHost, floatingButton, insets, content, changed
                )
            }
        }

        // Waits until an event arrives in which every change has just gone down unconsumed.
        @JvmStatic
        public suspend fun awaitFirstDown(scope: PointerScope): Any? {
            while (true) {
                val event = PointerScope.awaitEvent(scope) as PointerEventData
                val type = event.type
                val changes = event.changes
                // Only events whose type shares a bit with 0x42 are examined. Any other event is
                // ignored, and the loop waits for the next one.
                if ((type and 0x42) != 0) {
                    var allDown = true
                    val size = changes.size
                    for (index in 0 until size) {
                        val change = changes[index] as PointerChange
                        // A change rules the event out if it was consumed, was already pressed
                        // before, or is not pressed now. A single such change is enough.
                        if (change.isConsumed() || change.previousPressed || !change.pressed) {
                            allDown = false
                            break
                        }
                    }
                    if (allDown) {
                        // Returns the first change of the qualifying event.
                        return changes[0]
                    }
                }
            }
        }

        // Binary search over the anchors by location.
        @JvmStatic
        public fun findAnchorIndex(location: Int, anchors: AnchorVector): Int {
            // Anchors must be sorted by ascending location. An exact match returns its index. For
            // locations [10,20,30], 25 returns 1, 35 returns 2, and 15 or 5 return 0. An empty
            // vector also gives 0.
            var high = anchors.size - 1
            var low = 0
            while (low < high) {
                // Computes the midpoint as low plus half the distance, so it stays correct even
                // when low + high would overflow.
                val mid = (high - low) / 2 + low
                val content = anchors.content
                val value = (content[mid] as Anchor).location
                if (value == location) {
                    return mid
                }
                if (value >= location) {
                    high = mid - 1
                    continue
                }
                low = mid + 1
                // mid is less than high while low < high, so low = mid + 1 is still a valid index
                // here.
                if (location < (content[low] as Anchor).location) {
                    return mid
                }
            }
            return low
        }

        @JvmStatic
        public fun accessorCaller(accessor: PropertyAccessor, isGetter: Boolean): Caller? {
            // Properties with the local signature get a caller that throws when used.
            if (MemberContainer.LOCAL_SIGNATURE.matches(accessor.property().signature)) {
                return ThrowingCaller.INSTANCE
            }
            SignatureMapper.cache
            val signature = SignatureMapper.mapProperty(accessor.property().descriptor())
            val caller: Caller
            if (signature is KotlinPropertySignature) {
                val nameResolver = signature.nameResolver
                val proto = signature.proto
                val flags = proto.flags
                val methodProto: MethodProto?
                if (isGetter) {
                    methodProto = if ((flags and 4) == 4) proto.getter else null
                } else if ((flags and 8) == 8) {
                    methodProto = proto.setter
                } else {
                    methodProto = null
                }
                // The method is found in the container by the name and descriptor that
                // nameResolver reads from the accessor proto.
                val method: Method? = if (methodProto != null) {
                    accessor.property().container.findMethod(
                        nameResolver.getString(methodProto.name), nameResolver.getString(methodProto.desc)
                    )
                } else {
                    null
                }
                if (method == null) {
                    // With no method, an internal underlying property of an inline class is read
                    // through the class's unbox method. The caller is bound to the receiver when
                    // the accessor is bound.
                    if (InlineClasses.isUnderlyingProperty(accessor.property().descriptor()) &&
                        Equality.areEqual(accessor.property().descriptor().visibility, VisibilityKinds.INTERNAL)
                    ) {
                        val inlineClass = SupportUtils.toInlineClass(accessor.property().descriptor().containingDeclaration())
                            ?: throw ReflectionInternalError(
                                "Underlying property of inline class " + accessor.property() + " should have a field"
                            )
                        val unboxMethod = SupportUtils.unboxMethod(inlineClass, accessor.property().descriptor())
                        caller = if (accessor.isBound()) {
                            BoundUnboxCaller(unboxMethod, accessor.property().boundReceiver())
                        } else {
                            UnboxCaller(unboxMethod, TypeLists.singleTypeList(unboxMethod.declaringClass))
                        }
                    } else {
                        // Otherwise the Java field backing the property is used, and its absence
                        // is reported as a reflection error.
                        val field = accessor.property().javaField.value as Field?
                        if (field == null) {
                            Failures.throwReflectionError("No accessors or field is found for property ", accessor.property())
                            return null
                        }
                        caller = fieldCaller(accessor, isGetter, field)
                    }
                } else {
                    // Instance methods get a bound or unbound method caller. Static methods are
                    // split by whether the property carries the JvmStatic annotation.
                    caller = if (!Modifier.isStatic(method.modifiers)) {
                        if (accessor.isBound()) {
                            BoundInstanceCaller(method, accessor.property().boundReceiver())
                        } else {
                            MethodCaller(method, false, 6, 0)
                        }
                    } else if (accessor.property().descriptor().annotations.hasAnnotation(JvmNames.JVM_STATIC)) {
                        if (accessor.isBound()) BoundJvmStaticCaller(method, false, 4) else MethodCaller(method, true, 4, 1)
                    } else {
                        if (accessor.isBound()) {
                            BoundStaticCaller(method, accessor.property().boundReceiver())
                        } else {
                            MethodCaller(method, false, 6, 2)
                        }
                    }
                }
            } else if (signature is JavaFieldSignature) {
                // Java fields go through the same fieldCaller logic as Kotlin fields.
                caller = fieldCaller(accessor, isGetter, signature.field)
            } else if (signature is JavaMethodSignature) {
                // For Java method properties the getter is always present. A setter request
                // without a setter is reported as a reflection error.
                val method: Method
                if (isGetter) {
                    method = signature.getter
                } else {
                    val setter = signature.setter
                    if (setter == null) {
                        Failures.throwReflectionError("No source found for setter of Java method property: ", signature.getter)
                        return null
                    }
                    method = setter
                }
                caller = if (accessor.isBound()) {
                    BoundInstanceCaller(method, accessor.property().boundReceiver())
                } else {
                    MethodCaller(method)
                }
            } else if (signature is MappedSignature) {
                // Mapped signatures return their caller directly, without passing through
                // wrapInlineAware at the end.
                val member: JvmMember
                if (isGetter) {
                    member = signature.getter
                } else {
                    val setter = signature.setter
                    if (setter == null) {
                        Failures.throwReflectionError("No setter found for property ", accessor.property())
                        return null
                    }
                    member = setter
                }
                val container = accessor.property().container
                val memberSignature = member.signature
                val method = container.findMethod(memberSignature.name, memberSignature.desc)
                if (method != null) {
                    Modifier.isStatic(method.modifiers)
                    if (accessor.isBound()) {
                        return BoundInstanceCaller(method, accessor.property().boundReceiver())
                    }
                    return MethodCaller(method, false, 6, 0)
                }
                Failures.throwReflectionError("No accessor found for property ", accessor.property())
                return null
            } else {
                Raise.noWhenBranch()
                return null
            }
            // All other branches end here, where the caller is wrapped using the accessor's
            // descriptor.
            return SupportUtils.wrapInlineAware(accessor.accessorDescriptor(), caller, false)
        }

        @JvmStatic
        public fun checkElementIndex(index: Int, size: Int) {
            // Valid element indices are 0 through size − 1. For example, with size 3, index 2
            // passes and index 3 fails.
            if (index >= 0 && index < size) {
                return
            }
            IndexFailures.throwOutOfBounds(Strings.concatInts(index, size, "index: ", ", size: "))
        }

        @JvmStatic
        public fun checkPositionIndex(index: Int, size: Int) {
            // Position indices may also equal size, so with size 3, index 3 passes and index 4
            // fails.
            if (index >= 0 && index <= size) {
                return
            }
            IndexFailures.throwOutOfBounds(Strings.concatInts(index, size, "index: ", ", size: "))
        }

        @JvmStatic
        public fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            // A range passes when 0 ≤ fromIndex ≤ toIndex ≤ size. For size 5: (2,2) passes, (3,2)
            // goes to Raise.badArgument, and (0,6) or (−1,2) go to Failures.throwIndexOutOfBounds.
            if (fromIndex >= 0 && toIndex <= size) {
                if (fromIndex <= toIndex) {
                    return
                }
                Raise.badArgument(Strings.concatInts(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
                return
            }
            Failures.throwIndexOutOfBounds(
                StringParts.joinTwoInts("fromIndex: ", ", toIndex: ", ", size: ", fromIndex, toIndex), size
            )
        }

        // Orders packed values: entries whose low word is non-zero come first, then by the float in the high word.
        @JvmStatic
        public fun comparePacked(first: Long, second: Long): Int {
            // The low 32 bits only decide the flag. For example, packed floats 3.0 and 1.0, both
            // with a low word of 1, give signum(2.0) = 1, so first sorts after second. If either
            // float is NaN the difference is NaN, and converting it to int gives 0.
            val firstFlag = if ((first and 0xffffffffL).toInt() != 0) 1 else 0
            val secondFlag = if ((second and 0xffffffffL).toInt() != 0) 1 else 0
            if (firstFlag != secondFlag) {
                if (firstFlag != 0) {
                    return -1
                }
                return 1
            }
            return Math.signum(
                Float.fromBits((first shr 32).toInt()) - Float.fromBits((second shr 32).toInt())
            ).toInt()
        }

        @JvmStatic
        public fun fieldCaller(accessor: PropertyAccessor, isGetter: Boolean, field: Field): FieldCaller {
            val descriptor = accessor.property().descriptor()
            val container = descriptor.containingDeclaration()
            var useInstanceAccess = false
            // For a companion member, instance access is used when the outer declaration is
            // neither of the two kinds checked or the property is a JvmField.
            if (Descriptors.isCompanion(container)) {
                val outer = container.containingDeclaration()
                if ((!Descriptors.isKind(outer, 2) && !Descriptors.isKind(outer, 5)) ||
                    (descriptor is DeserializedProperty && ProtoFlags.isJvmField(descriptor.proto))
                ) {
                    useInstanceAccess = true
                }
            }
            // Static fields reached without instance access split on JvmStatic. Setters also
            // receive whether the property's type is non-nullable.
            if (!useInstanceAccess && Modifier.isStatic(field.modifiers)) {
                if (accessor.property().descriptor().annotations.hasAnnotation(JvmNames.JVM_STATIC)) {
                    if (isGetter) {
                        if (accessor.isBound()) {
                            return BoundJvmStaticFieldGetter(field, false)
                        }
                        return FieldGetter(field, true, 1)
                    }
                    if (accessor.isBound()) {
                        val notNull = isNotNullable(accessor)
                        return BoundJvmStaticFieldSetter(field, notNull, false)
                    }
                    val notNull = isNotNullable(accessor)
                    return FieldSetter(field, notNull, true, 1)
                }
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                val notNull = isNotNullable(accessor)
                return FieldSetter(field, notNull, false, 2)
            }
            // Instance fields use the bound receiver when there is one. Otherwise the receiver
            // comes from each call.
            if (isGetter) {
                if (accessor.isBound()) {
                    val receiver = accessor.property().boundReceiver()
                    return BoundFieldGetter(field, receiver)
                }
                return FieldGetter(field, true, 0)
            }
            if (accessor.isBound()) {
                val notNull = isNotNullable(accessor)
                val receiver = accessor.property().boundReceiver()
                return BoundFieldSetter(field, notNull, receiver)
            }
            val notNull = isNotNullable(accessor)
            return FieldSetter(field, notNull, true, 0)
        }

        @JvmStatic
        public fun isNotNullable(accessor: PropertyAccessor): Boolean {
            // Setters use this to learn whether the property's declared type rejects null.
            return !TypeUtils.isNullable(accessor.property().descriptor().type)
        }

        // Expands type parameters and inline classes to the type used at run time; null on a cycle.
        @JvmStatic
        public fun expandType(type: TypeHandle, visited: HashSet<Any?>): TypeHandle? {
            val context = SharedMarker.DEFAULT
            val constructor = context.typeConstructorOf(type)
            // visited records each type constructor already expanded. Reaching one a second time
            // returns null, so recursive bounds and inline classes cannot loop forever.
            if (visited.add(constructor)) {
                val parameter = TypeChecks.typeParameterOf(constructor)
                if (parameter == null) {
                    var result = type
                    // An inline class expands to its underlying type, recursively. A non-null
                    // inline type returns that expansion as is.
                    if (TypeChecks.isInlineClass(constructor)) {
                        val underlying = if (type is ConcreteType) {
                            InlineClasses.underlyingType(type)
                        } else {
                            val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                                .append(type).append(", ")
                            val typeClass = type.javaClass
                            Preconditions.fail(Builders.appendClassName(ReflectionHolder.factory, typeClass, builder))
                            null
                        }
                        if (underlying == null) {
                            return null
                        }
                        val expanded = expandType(underlying, visited) ?: return null
                        // A nullable inline type makes its expansion nullable unless it already
                        // is. A primitive simple type is the exception and is returned unchanged.
                        if (!TypeChecks.isNullableType(type)) {
                            return expanded
                        }
                        if (!TypeChecks.isNullableType(expanded) &&
                            (expanded !is SimpleTypeHandle || !TypeChecks.isPrimitiveType(expanded))
                        ) {
                            result = context.makeNullable(expanded)
                        }
                    }
                    return result
                }
                // A type parameter expands through its upper bound. A nullable parameter whose
                // bound is special and expands to a primitive returns the bound made nullable
                // instead.
                val upperBound = TypeParams.upperBound(parameter)
                val expanded = expandType(upperBound, visited)
                if (expanded != null) {
                    val boundIsSpecial = TypeChecks.isInlineClass(context.typeConstructorOf(upperBound)) ||
                        (upperBound is SimpleTypeHandle && TypeChecks.isPrimitiveType(upperBound))
                    if (expanded is SimpleTypeHandle && TypeChecks.isPrimitiveType(expanded) &&
                        TypeChecks.isNullableType(type) && boundIsSpecial
                    ) {
                        return context.makeNullable(upperBound)
                    }
                    // A parameter type marked nullable makes a non-nullable expansion nullable.
                    if (!TypeChecks.isNullableType(expanded) && type is SimpleTypeHandle &&
                        TypeChecks.isMarkedNullable(type)
                    ) {
                        return context.makeNullable(expanded)
                    }
                    return expanded
                }
            }
            return null
        }

        @JvmStatic
        public fun createCompositionScope(composer: UiComposer): TaskScope {
            val jobKey = ContextKeys.JOB
            val context = (composer as UiComposerImpl).parentContext.effectContext()
            // Builds the scope's context from the parent's effect context, a ChildJob made from
            // the parent's job (null when the context has none), and ContextElements.EMPTY.
            val job = context.get(jobKey) as TaskJob?
            return Scopes.scopeOf(context.plus(ChildJob(job)).plus(ContextElements.EMPTY))
        }
    }

    /**
     * Default behaviour passes the collection to the member as given. Subclasses may override this
     * to change it.
     */
    public open fun setOverridden(member: CallableMember, overridden: Collection<*>) {
        member.setOverriddenMembers(overridden)
    }

    public abstract fun addFakeOverride(member: CallableMember)

    public abstract fun overrideConflict(fromSuper: CallableMember, fromCurrent: CallableMember)
}
