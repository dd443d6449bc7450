/*
 * Builds, once per class load, the protobuf descriptor for the phonebook service schema and the
 * reflection tables its message classes use. A static initializer parses an embedded serialized
 * schema, resolving its references against the common descriptor from CommonProtos. It then looks
 * up each message descriptor by position and pairs it with a FieldAccessorTable listing that
 * message's property names. All the static fields below are set in that one block, so they are
 * ready before any other code can read them. The class has no instances, and its
 * extension-registration methods add nothing.
 */
package com.taldevo.proto.rpc.services.phonebook;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.taldevo.proto.rpc.services.common.CommonProtos;

public final class PhonebookProtos {
  /**
   * Null until the assigner callback in the static block stores the built descriptor;
   * getDescriptor returns whatever is here.
   */
  private static Descriptors.FileDescriptor descriptor;

  /**
   * Each message type gets a pair of fields: its descriptor, taken by index from the built file,
   * and an accessor table that maps capitalised property names onto that descriptor for reflective
   * get and set.
   */
  static final Descriptors.Descriptor internal_static_phonebook_PhoneNumber_descriptor;

  /**
   * Holds only the names given in the static block; the table resolves them to accessor methods
   * later, when message code first asks for it.
   */
  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_PhoneNumber_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_Email_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_Email_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_Contact_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_Contact_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_Account_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_Account_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_AccountContactKind_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_AccountContactKind_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_AccountActions_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_AccountActions_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactAccountsRequest_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactAccountsRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactAccountsResponse_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactAccountsResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_AccountsMimeTypeIconRequest_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_AccountsMimeTypeIconRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_AccountsMimeTypeIconResponse_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_AccountsMimeTypeIconResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_LaunchAccountContactKindRequest_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_LaunchAccountContactKindRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactsResponse_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactsResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactsThumbnailsRequest_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactsThumbnailsRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactsThumbnailsResponse_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactsThumbnailsResponse_fieldAccessorTable;

  /**
   * Describes the key/value entry type behind the contactsToThumbnails map. Because it is nested
   * inside ContactsThumbnailsResponse, it comes from that message's nested types, not from the
   * file's top-level list.
   */
  static final Descriptors.Descriptor internal_static_phonebook_ContactsThumbnailsResponse_ContactsToThumbnailsEntry_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactsThumbnailsResponse_ContactsToThumbnailsEntry_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactPhotoRequest_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactPhotoRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactPhotoResponse_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactPhotoResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_phonebook_ContactChangedEvent_descriptor;

  static final GeneratedMessageV3.FieldAccessorTable internal_static_phonebook_ContactChangedEvent_fieldAccessorTable;

  /**
   * Private constructor: the class only carries static state, so it must not be instantiated.
   */
  private PhonebookProtos() {
  }

  /**
   * Widening the argument to ExtensionRegistryLite selects the other overload, so this does not
   * recurse and both entry points share one body.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Empty body: there are no extensions to register, so either overload may be called freely and
   * changes nothing.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Static initialisation finishes before any static method can run, so callers see the stored
   * descriptor once the class has loaded. If the build in the static block throws, class loading
   * fails and this is never reached.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  static {
    // Serialized schema kept as Java string literals, one char per byte, split and concatenated
    // only so each literal stays short. Only the resulting bytes matter. Editing any character by
    // hand can make parsing fail or shift the message order that the index lookups below depend
    // on.
    String[] descriptorData = {
        "\n1proto_entities/services/phonebook/phon" +
            "ebook.proto\022\tphonebook\032\025services/common.p" +
            "roto\"@\n\013PhoneNumber\022\f\n\004type\030\001 \001(\t\022\016\n\006num" +
            "ber\030\002 \001(\t\022\023\n\013clearNumber\030\003 \001(\t\"&\n\005Email" +
            "\022\f\n\004type\030\001 \001(\t\022\017\n\007address\030\002 \001(\t\"\253\001\n\007Con" +
            "tact\022\f\n\004name\030\001 \001(\t\022\016\n\006handle\030\002 \001(\t\022\'\n\007n" +
            "umbers\030\003 \003(\0132\026.phonebook.PhoneNumber\022 \n\006" +
            "emails\030\004 \003(\0132\020.phonebook.Email\022\020\n\010websit" +
            "es\030\005 \003(\t\022\024\n\014companyNames\030\006 \003(\t\022\017\n\007versi" +
            "on\030\007 \001(\005\"%\n\007Account\022\f\n\004name\030\001 \001(\t\022\f\n\004ty" +
            "pe\030\002 \001(\t\"n\n\022AccountContactKind\022\020\n\010mimeTy" +
            "pe\030\001 \001(\t\022\017\n\007summary\030\002 \001(\t\022\017\n\007details\030\003 " +
            "\001(\t\022\022\n\niconHandle\030\004 \001(\t\022\020\n\010actionId\030\005 \001(" +
            "\t\"q\n\016AccountActions\022#\n\007account\030\001 \001(\0132\022.p" +
            "honebook.Account\022:\n\023accountContactKinds\030" +
            "\002 \003(\0132\035.phonebook.AccountContactKind\"(\n\026C" +
            "ontactAccountsRequest\022\016\n\006handle\030\001 \001(\t\"O\n" +
            "\027ContactAccountsResponse\0224\n\021accountAndAc" +
            "tions\030\002 \003(\0132\031.phonebook.AccountActions\"1" +
            "\n\033AccountsMimeTypeIconRequest\022\022\n\niconHan" +
            "dle\030\001 \001(\t\"<\n\034AccountsMimeTypeIconRespons" +
            "e\022\034\n\005image\030\001 \001(\0132\r.common.Image\"Z\n\037Launc" +
            "hAccountContactKindRequest\022\023\n\013accountTyp" +
            "e\030\001 \001(\t\022\020\n\010actionId\030\002 \001(\t\022\020\n\010mimeType\030\003 " +
            "\001(\t\"8\n\020ContactsResponse\022$\n\010contacts\030\001 \003(" +
            "\0132\022.phonebook.Contact\",\n\031ContactsThumbnai" +
            "lsRequest\022\017\n\007handles\030\001 \003(\t\"\307\001\n\032ContactsT" +
            "humbnailsResponse\022]\n\024contactsToThumbnail" +
            "s\030\001 \003(\0132?.phonebook.ContactsThumbnailsRes" +
            "ponse.ContactsToThumbnailsEntry\032J\n\031Conta" +
            "ctsToThumbnailsEntry\022\013\n\003key\030\001 \001(\t\022\034\n\005val" +
            "ue\030\002 \001(\0132\r.common.Image:\0028\001\"%\n\023ContactP" +
            "hotoRequest\022\016\n\006handle\030\001 \001(\t\"4\n\024ContactP" +
            "hotoResponse\022\034\n\005photo\030\001 \001(\0132\r.common.Ima" +
            "ge\"\257\001\n\023ContactChangedEvent\022<\n\006change\030\001 \001(" +
            "\0162,.phonebook.ContactChangedEvent.Contact" +
            "Change\022#\n\007contact\030\002 \001(\0132\022.phonebook.Cont" +
            "act\"5\n\rContactChange\022\t\n\005ADDED\020\000\022\014\n\010MODIF" +
            "IED\020\001\022\013\n\007REMOVED\020\0022\340\004\n\tPhonebook\022U\n\030laun" +
            "chAccountContactKind\022*.phonebook.LaunchAc" +
            "countContactKindRequest\032\r.common.Empty\022i" +
            "\n\026getAccountMimeTypeIcon\022&.phonebook.Acco" +
            "untsMimeTypeIconRequest\032\'.phonebook.Accou" +
            "ntsMimeTypeIconResponse\022[\n\022getContactAcco" +
            "unts\022!.phonebook.ContactAccountsRequest\032\"" +
            ".phonebook.ContactAccountsResponse\0229\n\013get" +
            "Contacts\022\r.common.Empty\032\033.phonebook.Conta" +
            "ctsResponse\022\\\n\rgetThumbnails\022$.phonebook" +
            ".ContactsThumbnailsRequest\032%.phonebook.Co" +
            "ntactsThumbnailsResponse\022K\n\010getPhoto\022\036.ph" +
            "onebook.ContactPhotoRequest\032\037.phonebook.C" +
            "ontactPhotoResponse\022N\n\035registerEventOnCon" +
            "tactChanged\022\r.common.Empty\032\036.phonebook.Co" +
            "ntactChangedEventB@\n(com.taldevo.prot" +
            "o.rpc.services.phonebookB\017PhonebookProtos" +
            "P\001\210\001\001b\006proto3"
    };
    // Callback through which the descriptor builder hands back the finished root, which is then
    // kept in the descriptor field.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      // Returning null means no extension registry is supplied, so options in the schema are not
      // reparsed with extensions.
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    // Parses the bytes and links each imported type to the descriptors in this array. The array
    // holds only the common descriptor, so it must line up with the dependency the schema
    // declares. A mismatch throws, and the class then fails to initialise.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
        CommonProtos.getDescriptor()
    }, assigner);
    // Indices 0 to 16 follow the order in which the schema declares its top-level messages. Adding
    // a message before Email, for example, would make get(1) return the new type. Every later
    // table would then carry the wrong message's names.
    internal_static_phonebook_PhoneNumber_descriptor = getDescriptor().getMessageTypes().get(0);
    // One name per field in declaration order, capitalised so reflection can find accessors such
    // as getClearNumber. PhoneNumber declares three fields, so three names are given.
    internal_static_phonebook_PhoneNumber_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_PhoneNumber_descriptor, new String[]{"Type", "Number", "ClearNumber"});
    internal_static_phonebook_Email_descriptor = getDescriptor().getMessageTypes().get(1);
    internal_static_phonebook_Email_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_Email_descriptor, new String[]{"Type", "Address"});
    internal_static_phonebook_Contact_descriptor = getDescriptor().getMessageTypes().get(2);
    // Repeated fields such as Numbers and Websites are listed like singular ones. Their list-style
    // accessors are resolved from the same base name, so all seven names must be kept in step with
    // the schema.
    internal_static_phonebook_Contact_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_Contact_descriptor, new String[]{"Name", "Handle", "Numbers", "Emails", "Websites", "CompanyNames", "Version"});
    internal_static_phonebook_Account_descriptor = getDescriptor().getMessageTypes().get(3);
    internal_static_phonebook_Account_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_Account_descriptor, new String[]{"Name", "Type"});
    internal_static_phonebook_AccountContactKind_descriptor = getDescriptor().getMessageTypes().get(4);
    // The five names line up with the five fields of AccountContactKind, from MimeType through
    // ActionId.
    internal_static_phonebook_AccountContactKind_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_AccountContactKind_descriptor, new String[]{"MimeType", "Summary", "Details", "IconHandle", "ActionId"});
    internal_static_phonebook_AccountActions_descriptor = getDescriptor().getMessageTypes().get(5);
    // Account is a message-typed field and AccountContactKinds a repeated message field, both
    // resolved to descriptors loaded earlier in this block.
    internal_static_phonebook_AccountActions_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_AccountActions_descriptor, new String[]{"Account", "AccountContactKinds"});
    internal_static_phonebook_ContactAccountsRequest_descriptor = getDescriptor().getMessageTypes().get(6);
    internal_static_phonebook_ContactAccountsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactAccountsRequest_descriptor, new String[]{"Handle"});
    internal_static_phonebook_ContactAccountsResponse_descriptor = getDescriptor().getMessageTypes().get(7);
    // The single name covers the one repeated field that returns accounts with their contact
    // kinds.
    internal_static_phonebook_ContactAccountsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactAccountsResponse_descriptor, new String[]{"AccountAndActions"});
    internal_static_phonebook_AccountsMimeTypeIconRequest_descriptor = getDescriptor().getMessageTypes().get(8);
    internal_static_phonebook_AccountsMimeTypeIconRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_AccountsMimeTypeIconRequest_descriptor, new String[]{"IconHandle"});
    internal_static_phonebook_AccountsMimeTypeIconResponse_descriptor = getDescriptor().getMessageTypes().get(9);
    // The Image field's type comes from the common descriptor, which must already be built when
    // this file is linked.
    internal_static_phonebook_AccountsMimeTypeIconResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_AccountsMimeTypeIconResponse_descriptor, new String[]{"Image"});
    internal_static_phonebook_LaunchAccountContactKindRequest_descriptor = getDescriptor().getMessageTypes().get(10);
    internal_static_phonebook_LaunchAccountContactKindRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_LaunchAccountContactKindRequest_descriptor, new String[]{"AccountType", "ActionId", "MimeType"});
    internal_static_phonebook_ContactsResponse_descriptor = getDescriptor().getMessageTypes().get(11);
    internal_static_phonebook_ContactsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactsResponse_descriptor, new String[]{"Contacts"});
    internal_static_phonebook_ContactsThumbnailsRequest_descriptor = getDescriptor().getMessageTypes().get(12);
    internal_static_phonebook_ContactsThumbnailsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactsThumbnailsRequest_descriptor, new String[]{"Handles"});
    internal_static_phonebook_ContactsThumbnailsResponse_descriptor = getDescriptor().getMessageTypes().get(13);
    internal_static_phonebook_ContactsThumbnailsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactsThumbnailsResponse_descriptor, new String[]{"ContactsToThumbnails"});
    // Index 0 of the nested types is the map entry, the only nested message declared in
    // ContactsThumbnailsResponse.
    internal_static_phonebook_ContactsThumbnailsResponse_ContactsToThumbnailsEntry_descriptor = internal_static_phonebook_ContactsThumbnailsResponse_descriptor.getNestedTypes().get(0);
    // Map entries always expose exactly the Key and Value fields, so only those two names are
    // given.
    internal_static_phonebook_ContactsThumbnailsResponse_ContactsToThumbnailsEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactsThumbnailsResponse_ContactsToThumbnailsEntry_descriptor, new String[]{"Key", "Value"});
    internal_static_phonebook_ContactPhotoRequest_descriptor = getDescriptor().getMessageTypes().get(14);
    internal_static_phonebook_ContactPhotoRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactPhotoRequest_descriptor, new String[]{"Handle"});
    internal_static_phonebook_ContactPhotoResponse_descriptor = getDescriptor().getMessageTypes().get(15);
    internal_static_phonebook_ContactPhotoResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactPhotoResponse_descriptor, new String[]{"Photo"});
    internal_static_phonebook_ContactChangedEvent_descriptor = getDescriptor().getMessageTypes().get(16);
    // Change is an enum-typed field and still takes a plain name here. Its enum accessors are
    // resolved from the same name as message fields.
    internal_static_phonebook_ContactChangedEvent_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_phonebook_ContactChangedEvent_descriptor, new String[]{"Change", "Contact"});
    // Reads the dependency's descriptor once more, leaving it loaded by the end of this
    // initializer; the returned value is not kept.
    CommonProtos.getDescriptor();
  }
}
