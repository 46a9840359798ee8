/*
 * A protobuf-lite message holding a name, a byte payload, a source, repeated items and a
 * timestamp. Setters record field presence in a bit mask, and addItem copies the item list on its
 * first write. dispatch answers the runtime's numbered requests for schema, instances, builder and
 * parser.
 */
package unnamed;

public final class SourceEventMessage extends LiteMessageBase {
	private static final SourceEventMessage defaultInstance = new SourceEventMessage();
	/**
	 * Presence bits: 1 for name, 2 for payload, 4 for source and 8 for timestamp; the item list
	 * has no bit.
	 */
	private int bitField0;
	private String name = "";
	private ByteChunk payload = ByteChunk.empty;
	private String source = "";
	private ProtoList items = ProtoArrayList.empty;
	private long timestamp;
	private static volatile MessageParser parser;

	static {
		LiteMessageBase.registerDefaultInstance(SourceEventMessage.class, defaultInstance);
	}

	public static SourceEventMessageBuilder newBuilder() {
		return (SourceEventMessageBuilder) defaultInstance.createBuilder();
	}

	public static SourceEventMessage getDefaultInstance() {
		return defaultInstance;
	}

public final void addItem(SourceEventItem item) {
   // The list starts as the shared empty instance, so it is replaced by a mutable copy before the
   // first add.
   if (!((ProtoListBase)this.items).modifiable) {
      this.items = ProtoLists.mutableCopy(this.items);
   }

   this.items.add(item);
}

@Override
public final Object dispatch(int i) {
   // Requests are numbered from 1: 1 returns byte 1, 3 the schema info, 4 a new message, 5 a
   // builder, 6 the default instance and 7 the parser. Request 2 and any other number reach the
   // throw.
   switch(i - 1) {
   case 0:
      return (byte) 1;
   case 1:
   default:
      throw null;
   case 2:
      Object[] fieldInfo = new Object[]{"", "", "", "", "", "", SourceEventItem.class};
      return new MessageSchemaInfo(defaultInstance, "", fieldInfo);
   case 3:
      return new SourceEventMessage();
   case 4:
      return new SourceEventMessageBuilder(defaultInstance);
   case 5:
      return defaultInstance;
   case 6:
      // Double-checked locking on the class, together with a volatile field, makes every caller
      // see one parser instance.
      MessageParser parser = SourceEventMessage.parser;
      if (parser == null) {
         synchronized(SourceEventMessage.class) {
            parser = SourceEventMessage.parser;
            if (parser == null) {
               parser = new DefaultMessageParser(defaultInstance);
               SourceEventMessage.parser = parser;
            }
         }
      }

      return parser;
   }
}

public final ProtoList getItemsList() {
   return this.items;
}

public final int getItemsCount() {
   return this.items.size();
}

public final String getName() {
   return this.name;
}

public final ByteChunk getPayload() {
   return this.payload;
}

public final String getSource() {
   return this.source;
}

public final long getTimestamp() {
   return this.timestamp;
}

public final void setName(String name) {
   // The null check runs before the presence bit is set, so a null argument leaves the message
   // unchanged.
   name.getClass();
   this.bitField0 |= 1;
   this.name = name;
}

public final void setPayload(ByteChunk payload) {
   payload.getClass();
   this.bitField0 |= 2;
   this.payload = payload;
}

public final void setSource(String source) {
   source.getClass();
   this.bitField0 |= 4;
   this.source = source;
}

public final void setTimestamp(long timestamp) {
   this.bitField0 |= 8;
   this.timestamp = timestamp;
}
}
